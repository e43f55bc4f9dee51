package com.zenlelia.worldbuddy.view.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.StatusBarTint;

/**
 * QR-code scan screen (LearningGuidanceActivity, ScanCodeSuccessActivity start it for a result).
 * The camera is a device this build does not drive, so this stand-in takes the code's text from
 * an input field instead of a camera frame: confirming returns RESULT_CODE_QR_SCAN (0xA1, the
 * value the callers compare with) and the text under INTENT_EXTRA_KEY_QR_SCAN. Leaving without
 * a code returns RESULT_CANCELED and no text.
 */
public class CaptureActivity extends AppCompatActivity implements View.OnClickListener {

    /** Result code of a successful scan. */
    public static final int RESULT_CODE_QR_SCAN = 0xA1;
    /** Extra holding the scanned text. */
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    private ImageView iv_capture_back;
    private EditText et_capture_code;
    private Button btn_capture_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        iv_capture_back = (ImageView) findViewById(R.id.iv_capture_back);
        et_capture_code = (EditText) findViewById(R.id.et_capture_code);
        btn_capture_ok = (Button) findViewById(R.id.btn_capture_ok);
        iv_capture_back.setOnClickListener(this);
        btn_capture_ok.setOnClickListener(this);
        setResult(RESULT_CANCELED);
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_capture_back:
                finish();
                break;
            case R.id.btn_capture_ok:
                String code = et_capture_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                handleDecode(code);
                break;
            default:
                break;
        }
    }

    /** Hands the decoded text back to the caller and closes. */
    private void handleDecode(String result) {
        Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_KEY_QR_SCAN, result);
        setResult(RESULT_CODE_QR_SCAN, data);
        finish();
    }
}
