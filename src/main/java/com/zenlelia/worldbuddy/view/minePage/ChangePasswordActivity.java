/*
 * Lets a signed-in user change the password and then forces a fresh login. A button tap checks
 * that all three fields are filled and that the new and repeated passwords match, then posts the
 * old and new passwords with the cached token. initxiugai reads the reply: a msg of "200" wipes
 * the local cache, sets result code 11 and closes the screen, and any other msg is shown as a
 * toast. setStatusColor tints the status bar once the layout is set.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {

    private ImageView ivMeBack;
    private EditText etOldPw;
    private EditText etNewPw;
    private EditText etTwoPw;
    private Button btChangePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ivMeBack = (ImageView) findViewById(R.id.iv_me_back);
        etOldPw = (EditText) findViewById(R.id.et_old_pw);
        etNewPw = (EditText) findViewById(R.id.et_new_pw);
        etTwoPw = (EditText) findViewById(R.id.et_two_pw);
        btChangePwd = (Button) findViewById(R.id.bt_change_pwd);
        ivMeBack.setOnClickListener(this);
        btChangePwd.setOnClickListener(this);

        Editable text = etNewPw.getText();
        int length = text.length();

        setStatusColor(R.color.fyqlcss);
    }
    /**
     * Same two-step status bar setup as the other screens: translucency first on API 19 and above,
     * then the tint color.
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
        switch (v.getId()){

            case R.id.iv_me_back:
                finish();
                break;

            case R.id.bt_change_pwd://判断后发送服务器请求,修改密码

                // Fields are taken exactly as typed, so spaces count and a field of only spaces
                // passes the empty check.
                String oldPwd = String.valueOf(etOldPw.getText());
                String newPwd = String.valueOf(etNewPw.getText());
                String ensurePwd = String.valueOf(etTwoPw.getText());

                // Emptiness is checked before matching, so a blank form shows the empty-input
                // toast rather than the mismatch one.
                if(!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)
                        && !TextUtils.isEmpty(ensurePwd)){

                    // Only the new and repeated passwords are compared here; the old one goes to
                    // the server as typed.
                    if(newPwd.equals(ensurePwd)){

                        String token = CacheUtils.getString(this, "token");
                        String url = MyUrl.UPDATEPWD_URL;
                        Log.e("TAG", "修改密码地址===" + url);
                        // The old and new passwords are sent as the form fields used_pdw and
                        // new_pdw, next to the cached token.
                        OkHttpUtils
                                .post()
                                .url(url)
                                .addParams("used_pdw", oldPwd)
                                .addParams("new_pdw", newPwd)
                                .addParams("token", token)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        Log.e("TAG", "请求失败--->" + e.getMessage());
                                        Toast.makeText(ChangePasswordActivity.this, "修改密码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("TAG", "修改密码成功------------------->" + response);
                                        // onResponse only means the call returned; initxiugai
                                        // decides success from the body.
                                        initxiugai(response);
                                    }

                                });

                    }else {
                        Toast.makeText(ChangePasswordActivity.this, "确认输入密码与新密码不一致！", Toast.LENGTH_SHORT).show();
                    }

                }else {

                    Toast.makeText(ChangePasswordActivity.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * The reply is judged on its msg field: "200" is success, and any other msg string is itself
     * the text shown. A body that is not JSON or has no msg only prints the stack trace, and the
     * user sees no toast.
     */
    private void initxiugai(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if(json.getString("msg").equals("200")){

                Log.e("TAG", "修改密码成功=="+response);
                Toast.makeText(ChangePasswordActivity.this, "修改成功 请重新登录", Toast.LENGTH_SHORT).show();

                // The cache is cleared inside the try; if the sleep is interrupted, cleanData is
                // skipped but the screen still sets its result and closes.
                try {
                    Thread.sleep(1);
                    CacheUtils.cleanData(ChangePasswordActivity.this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The token is read back after the clear, and the log prints whether it is now
                // empty.
                String token = CacheUtils.getString(this, "token");
                Log.e("TAG", "清除所有数据后token为空==" + TextUtils.isEmpty(token));
                // Result code 11 tells the starting activity that the password changed and local
                // data was cleared.
                setResult(11);
                finish();
            }else{

                String msg = json.getString("msg");
                Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
