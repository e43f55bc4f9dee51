/*
 * Redeems a coupon code typed by the user. Tapping the convert text calls setImgByStr, which
 * rejects an empty code and then posts it with the cached token. The token is sent twice, appended
 * to the URL and as a form field. A reply whose msg is "200" closes the screen; any failed request
 * shows a retry toast.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;

public class ConvertActivity extends Activity implements View.OnClickListener {

    private ImageView ivCodeBac;
    private EditText etInput;
    private TextView tvConvert;
    /**
     * Re-read from the cache on every submit rather than once in onCreate, so a token changed
     * since the screen opened is used.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


 //提交优惠券兑换码
    public void setImgByStr() {

        token = CacheUtils.getString(this, "token");
        // The code is captured before the request; an empty code is rejected here and never sent.
        String code = etInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this,"请输入兑换码",Toast.LENGTH_SHORT).show();
            return;
        }
        // The token is appended straight onto CONVERT_URL with no separator added here; the log
        // prints only the base URL, without the token.
        String convertUrl =MyUrl.CONVERT_URL+"token="+token;
        Log.e("TAG", "联网请求地址-------------" + MyUrl.CONVERT_URL);
        OkHttpUtils
                .post()
                .url(convertUrl)
                .addParams("code",code)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(ConvertActivity.this,"兑换失败，请重试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {

                        // The code was already checked before the request, so it is not empty here.
                        if (TextUtils.isEmpty(code)) {
                            Toast.makeText(ConvertActivity.this,"请输入兑换码",Toast.LENGTH_SHORT).show();
                        }else{
                        Log.e("TAG", "优惠券兑换码上传后台成功------------------->" + response);
                        // A refused code keeps the screen open and shows the server's reason.
                        String msg = "";
                        try {
                            // msg stays empty if the body is not JSON or lacks a msg key, and then
                            // the else branch shows that empty text.
                            msg = new JSONObject(response).getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only the exact string "200" counts as success, compared constant-first.
                        if ("200".equals(msg)) {
                            finish();
                        } else {
                            Toast.makeText(ConvertActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        }
                    }
                });

    }

    private void initView() {

        setContentView(R.layout.activity_convert);
        ivCodeBac = (ImageView) findViewById(R.id.iv_code_bac);
        etInput = (EditText) findViewById(R.id.et_input);
        tvConvert = (TextView) findViewById(R.id.tv_convert);
        ivCodeBac.setOnClickListener(this);
        // The input field is registered as well, but onClick has no case for its id, so a tap on
        // it falls through the switch.
        etInput.setOnClickListener(this);
        tvConvert.setOnClickListener(this);

        setStatusColor(R.color.fyqlcss);
    }

    /**
     * Translucency is applied first on API 19 and above, then the tint manager colors the area
     * under the status bar with the given resource.
     */
    public void setStatusColor(int resId) {
        // API 19及以上：设置状态栏半透明
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(resId);// 通知栏所需颜色
        Log.e("TAG", "5");

    }
    /**
     * 设置状态栏透明
     *
     * @param on
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on){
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



    @Override
    public void onClick(View v) {
         // Only the back arrow and the convert text have cases, so taps on any other registered
         // view do nothing.
         switch (v.getId()){
             case R.id.iv_code_bac:
                 finish();
                 break;

             case R.id.tv_convert:
                 // The activity stays open while the request runs and finishes once it succeeds.
                 setImgByStr();
                 break;
         }
    }
}
