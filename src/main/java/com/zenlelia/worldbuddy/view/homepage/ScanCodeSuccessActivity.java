/*
 * Shows the registration details handed in through Intent extras (name, email, phone, count and
 * maximum) for a pass-code scan. It then lets the user scan another code. The scan button first
 * sends h_id to GET_H_ID. On code 200 it keeps the returned data and opens CaptureActivity, or
 * asks for camera permission. The scan result is posted with that data to CHECK_CODE. A 200 reply
 * reopens this same activity with the new details and finishes the current one.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ScanSuccessBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.CommonUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PermissionsChecker;
import com.zenlelia.worldbuddy.view.PermissionsActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.zxing.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/*
 口令卡扫码成功   显示信息
 ScanCodeSuccessActivity
 */
public class ScanCodeSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btn_back;
    private Button btn_scan;
    private ImageView iv_me_back;
    private ImageView img_code;
    private String name;
    private String email;
    private String phone;
    private String num;
    private String maxnum;
    private TextView tv_name;
    private TextView tv_email;
    private TextView tv_phone;
    private TextView tv_num;
    private String h_id;
    /**
     * Holds the "data" string from the GET_H_ID reply. dataToNetCode later posts it as h_id, so a
     * scan only has a value here after dataToNetHid succeeded.
     */
    private String data;
    private String codeMsg;
    private int REQUEST_CODE = 1;
    /**
     * This field shadows Activity.RESULT_OK. onActivityResult therefore accepts a scan only when
     * the result code is 161.
     */
    private int RESULT_OK = 161;
    private ScanSuccessBean.DataBean itemss;
    private PermissionsChecker mPermissionsChecker;
    // 摄像头权限请求码
    private static final int REQUEST_CODE2 = 500;
    /**
     * Passed to PermissionsChecker and PermissionsActivity when the camera cannot be used.
     */
    static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        email = intent.getStringExtra("email");
        num = intent.getStringExtra("num");
        maxnum = intent.getStringExtra("maxnum");
        h_id = intent.getStringExtra("h_id");
        initView();
        initData();
    }

    private void initData() {
        tv_name.setText("姓名              " + name);
        tv_email.setText("邮箱              " + email);
        tv_phone.setText("手机号           " + phone);
        // Shows progress as count over limit; for example, num "3" and maxnum "10" display as
        // "(3/10)".
        tv_num.setText("(" + num + "/" + maxnum + ")");
    }

    private void initView() {
        setContentView(R.layout.activity_scan_code_success);
        mPermissionsChecker = new PermissionsChecker(this);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_me_back = (ImageView) findViewById(R.id.iv_me_back);
        iv_me_back.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.btn_back:
                // Unlike the top-left back icon, this button opens LearningGuidanceActivity before
                // closing this screen.
                Intent i = new Intent(this, LearningGuidanceActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.btn_scan:
                dataToNetHid(h_id);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if ((requestCode == REQUEST_CODE) & (resultCode == RESULT_OK)) {
            // The scanned text is read from the "qr_scan_result" extra, so data must be non-null
            // whenever the request and result codes match.
            codeMsg = data.getStringExtra("qr_scan_result");
            System.out.println("--codeMsg-->>" + codeMsg);
            dataToNetCode();
        }
    }

    //上传数据得到信息
    private void dataToNetCode() {
        CacheUtils.getString(this, "token");
        final Map<String, String> map = new HashMap<String, String>();
        // The scanned code is sent together with the data field from the earlier GET_H_ID reply,
        // not the h_id extra this screen was started with.
        map.put("code", codeMsg);
        map.put("h_id", data);
        Log.e("TAG", "验证码信息codeMsg--->" + codeMsg);
        Log.e("TAG", "验证码信息h_id--->" + data);
        String url = MyUrl.CHECK_CODE;
        Log.e("TAG", "验证码信息--->" + url);
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    int jcode = j.getInt("code");
                    // Only code 200 leads to the refreshed screen. Any other code shows the
                    // server's "message" text.
                    if (jcode == 200) {
                        processDataGl(response);
                    } else {
                        String message = j.getString("message");
                        ToastUtil.showToast(ScanCodeSuccessActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------验证码信息------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "验证码信息请求失败--->" + e.getMessage());
            }
        });
    }

    private void processDataGl(String json) {
        ScanSuccessBean scanSuccessBean = new Gson().fromJson(json, ScanSuccessBean.class);
        itemss = scanSuccessBean.getData();
        // Starts a fresh copy of this screen with the updated details and the original h_id, then
        // finishes the current one so only one remains on the back stack.
        Intent i = new Intent(this, ScanCodeSuccessActivity.class);
        i.putExtra("name", itemss.getName());
        i.putExtra("email", itemss.getEmail());
        i.putExtra("phone", itemss.getPhone());
        i.putExtra("num", itemss.getNum() + "");
        i.putExtra("maxnum", itemss.getMaxnum() + "");
        i.putExtra("h_id", h_id);
        startActivity(i);
        finish();
    }

    //获取h_id后启动扫码
    private void dataToNetHid(String h_id) {
        CacheUtils.getString(this, "token");
        final Map<String, String> map = new HashMap<String, String>();
        // The h_id extra is sent as the yzm query parameter. The map stays empty, so the query
        // string carries the only input.
        String url = MyUrl.GET_H_ID + "?yzm=" + h_id;
        Log.e("TAG", "h_id--->" + url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    int code = j.getInt("code");
                    data = j.getString("data");
                    if (code == 200) {
                        System.out.println("--data-->>" + data);
                        // When the camera can be used, the scanner opens with REQUEST_CODE so its
                        // result returns to onActivityResult.
                        if (CommonUtil.isCameraCanUse()) {
                            Intent intent = new Intent(ScanCodeSuccessActivity.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                        } else {
                            // Otherwise the permission screen opens only if CAMERA is still
                            // missing, and the toast is shown in either case. A non-200 code does
                            // nothing visible.
                            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                PermissionsActivity.startActivityForResult(ScanCodeSuccessActivity.this, REQUEST_CODE2, PERMISSIONS);
                            }
                            ToastUtil.showToast(ScanCodeSuccessActivity.this, "请打开此应用的摄像头权限！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------h_id------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "h_id请求失败--->" + e.getMessage());
            }
        });
    }
}
