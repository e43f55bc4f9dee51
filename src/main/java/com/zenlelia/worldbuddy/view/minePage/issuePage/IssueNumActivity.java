package com.zenlelia.worldbuddy.view.minePage.issuePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;

public class IssueNumActivity extends Activity implements View.OnClickListener {
    private ImageView ivNumBack;
    private TextView tvNumSave;
    private EditText etNum;
    private String u_type;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_issue_num);
        ivNumBack = (ImageView) findViewById(R.id.iv_num_back);
        tvNumSave = (TextView) findViewById(R.id.tv_num_save);
        etNum = (EditText) findViewById(R.id.et_num);

        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int resourceId) {
        // Below KitKat the window flag is skipped, but the tint manager is still created and
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");

        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");

        tintManager.setStatusBarTintResource(resourceId);
        Log.e("TAG", "5");

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initListener() {
        ivNumBack.setOnClickListener(this);
        tvNumSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is told apart by identity.
        if (v == ivNumBack) {
            finish();
        } else if (v == tvNumSave) {
            String num = etNum.getText().toString();
            if (num == null || "".equals(num)) {
                Toast.makeText(IssueNumActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("r_flight", num);
                // The caller gets this in onActivityResult only if it started this screen for a
                // result; finish right after setResult delivers it.
                setResult(8, intent);
                finish();
            }
        }
    }
}
