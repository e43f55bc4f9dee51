/*
 * Resets a password through an SMS code. The user picks an area code (returned by QuHaoActivity),
 * enters a phone number and asks for a code. For area code 86 the number is first checked against
 * a mobile pattern, then a Volley POST sends the phone, area code and a signed MD5 of the number.
 * A successful reply starts a one-second countdown on the "get code" button. Once phone, code and
 * new password are all filled in, a second POST through OkHttpUtils changes the password. The
 * shared fields userPhone, send, news and substring carry the input between these steps.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.pay.MD5Utils;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends Activity implements View.OnClickListener {

    private ImageView ivFindBack;
    private EditText etNewsPhone;
    private EditText etSend;
    private TextView tvGain;
    private EditText etRegistPhone;
    private TextView tvAgain;
    /**
     * Result of the phone check made when a code is requested; for area codes other than 86 it is
     * forced true.
     */
    private boolean phone;
    private String userPhone;
    /**
     * The SMS code typed by the user.
     */
    private String send;
    /**
     * The new password typed by the user.
     */
    private String news;
    private TextView tvQuhao;
    private ImageView imgQuhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_forget_pass);
        ivFindBack = (ImageView) findViewById(R.id.iv_find_back);
        etNewsPhone = (EditText) findViewById(R.id.et_news_phone);
        etSend = (EditText) findViewById(R.id.et_send);
        tvGain = (TextView) findViewById(R.id.tv_gain);
        etRegistPhone = (EditText) findViewById(R.id.et_regist_phone);
        tvAgain = (TextView) findViewById(R.id.tv_again);
        tvQuhao = (TextView) findViewById(R.id.tv_quhao);
        imgQuhao = (ImageView) findViewById(R.id.img_quhao);

        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        //使用颜色资源
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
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
        ivFindBack.setOnClickListener(this);
        etNewsPhone.setOnClickListener(this);
        etNewsPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Highlights the "get code" button as soon as the phone field is non-empty;
                // nothing resets the style when the field is cleared again.
                userPhone = etNewsPhone.getText().toString();
                if (!TextUtils.isEmpty(userPhone)) {
                    tvGain.setTextColor(Color.parseColor("#FFFFFF"));
                    tvGain.setBackgroundResource(R.drawable.yzm_bg);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSend.setOnClickListener(this);
        tvGain.setOnClickListener(this);
        etRegistPhone.setOnClickListener(this);
        etRegistPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the new-password field has this watcher, so the submit button turns active
                // when typing there with all three fields non-empty.
                userPhone = etNewsPhone.getText().toString();
                send = etSend.getText().toString();
                news = etRegistPhone.getText().toString();

                if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(send) && !TextUtils.isEmpty(news)) {
                    tvAgain.setBackgroundResource(R.drawable.img_login);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvAgain.setOnClickListener(this);
        tvQuhao.setOnClickListener(this);
        imgQuhao.setOnClickListener(this);
    }

    /**
     * Area code without its "+", shared by the code request, the password request and the
     * area-code picker result.
     */
    String substring = "";
    /**
     * Seconds left in the resend countdown; it is reset to 59 when the countdown ends.
     */
    int time = 59;
    /**
     * 创建定时器
     */
    Handler handler = new Handler();
    /**
     * Countdown tick: each run lowers time and shows it, so the button reads 58s down to 1s, and
     * at 0 it switches to "get again" and re-enables.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            time--;
            tvGain.setText(time + "s后重发");

            // The next tick is queued before the end check, so removeCallbacks at zero is what
            // cancels that already-queued tick.
            handler.postDelayed(this, 1000);
            tvGain.setEnabled(false);
            if (time <= 0) {
                handler.removeCallbacks(this);
                tvGain.setText("重新获取");
                time = 59;
                tvGain.setEnabled(true);
            }
        }
    };

    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        // Stops pending countdown ticks and the Volley queue so nothing touches the views after
        // the activity is gone.
        handler.removeCallbacks(runnable);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_quhao:
                //打开区号选择界面
                Intent intent = new Intent(ForgetPassActivity.this, QuHaoActivity.class);
                // Request code 1 is matched in onActivityResult to take the picked area code.
                startActivityForResult(intent, 1);
                break;

            case R.id.img_quhao:
                //打开区号选择界面
                Intent intent2 = new Intent(ForgetPassActivity.this, QuHaoActivity.class);
                startActivityForResult(intent2, 1);
                break;

            case R.id.iv_find_back:
                finish();
                break;
            case R.id.tv_gain:
                userPhone = etNewsPhone.getText().toString();
                //获取区号的值
                String s = tvQuhao.getText().toString();
                //才截取需要的部分
                substring = s.substring(s.indexOf("+") + 1, s.length()).trim();
                CacheUtils.putString(this, "userPhone", userPhone);
                LogUtil.e("电话号=" + userPhone);
                //如果区号是中国内陆区号，进行验证电话号
                if (substring.equals("86")) {
                    phone = isMobile(userPhone);
                } else {
                    //如果不是，则直接跳过
                    phone = true;
                }

                if (phone) {
                    //获得Http请求队列
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(getApplicationContext());
                    }
                    StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, MyUrl.MESSAGE_CODE,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    init(s);
                                    Log.e("TAG", "成功==" + s);

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("TAG", "不成功==" + volleyError.getMessage());
                        }
                    }) {
                        //设置POST请求的参数
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            //其三个参数，分别设置进去
                            params.put("phone", userPhone);
                            // The sign is the MD5 of the interleaved number plus a fixed suffix,
                            // so the server can recompute it from the phone it receives.
                            params.put("sign", MD5Utils.md5(montageMobile(userPhone) + "@#$%"));//电话号交错拼接后加上固定后缀，再做MD5
                            params.put("areacode", substring);
                            return params;
                        }
                    };
                    // Sending is asynchronous; init handles the reply and starts the countdown.
                    requestQueue.add(stringRequest);
                } else {
                    Toast.makeText(ForgetPassActivity.this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_again:
                userPhone = etNewsPhone.getText().toString();
                send = etSend.getText().toString();
                news = etRegistPhone.getText().toString();

                // All three fields must be non-empty before the password change is sent; otherwise
                // a toast asks for input.
                if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(send) && !TextUtils.isEmpty(news)) {
                    //请求网络修改密码
                    getDataPhoneNet();
                } else {
                    Toast.makeText(this, "输入内容不可以为空！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //将手机号的每一位与固定字母逐位交错拼接
    private String montageMobile(String mobile) {
        // Each phone character is followed by the letter at the same position in this 18-letter
        // table, e.g. "138" becomes "1a3b8c"; the input must therefore be at most 18 characters
        // long.
        char[] a = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'a', 'b', 'c', 'd', 'e', 'f', 'g'};
        char[] chars = mobile.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            String str1 = String.valueOf(chars[i]);
            String str2 = String.valueOf(a[i]);
            stringBuffer.append(str1 + str2);
        }
        String results = String.valueOf(stringBuffer);
        return results;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only replies to request 1 that carry QuHaoActivity's area-code result.
        if (requestCode == 1 & resultCode == QuHaoActivity.RESULT_AREA_CODE) {

            String code = data.getStringExtra("code");
            // Keeps the text after "+", e.g. "+86" gives "86", and shows it back as "+ 86".
            substring = code.substring(code.indexOf("+") + 1, code.length());
            tvQuhao.setText("+ " + substring);
            Log.e("TAG", "code---------" + substring);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    //修改密码
    private void getDataPhoneNet() {
        // Sends the phone, the SMS code, the new password and the area code together to the
        // password-update endpoint.
        String url = MyUrl.UPDATE_PASSWORD;
        Log.e("TAG", "忘记密码接口地址===" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("u_phone", userPhone)
                .addParams("code", send)
                .addParams("u_pwd", news)
                .addParams("areacode", substring)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "修改密码成功------------------->" + response);
                        // Errors are only logged, while every reply body goes to
                        // processDataForget.
                        processDataForget(response);
                    }
                });
    }

    private void processDataForget(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Success here is read from the "code" key; a missing key ends in the catch, and
            // nothing is shown to the user.
            String s = object.getString("code");
            if (s.equals("200")) {
                Log.e("TAG", "重新获取密码成功===" + response);
                Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
                // Result code 13 lets the calling screen know that the password was changed before
                // this one closes.
                setResult(13);
                finish();
            } else {
                Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 利用正则表达式判断字符串是否是手机号
     */
    private boolean isMobile(String userPhone) {
        // Matches 11 digits starting with 1 and then 3, 4, 5, 7 or 8, e.g. "13812345678" passes
        // and "12812345678" fails.
        String telRegex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(userPhone)) return false;
        else return userPhone.matches(telRegex);
    }

    //解析 获取验证码的数据
    private void init(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.getString("code");
            // On success the countdown starts after 1 ms and the button is disabled at once; on
            // failure the server's "message" is shown.
            if (code.equals("200")) {
                Toast.makeText(ForgetPassActivity.this, "发送成功 请稍候", Toast.LENGTH_SHORT).show();
                //获得一秒的定时器
                handler.postDelayed(runnable, 1);
                tvGain.setEnabled(false);
                Log.e("TAG", "获取验证码成功==" + s);
            } else {
                String mes = jsonObject.getString("message");
                Log.e("TAG", "失败==" + mes);
                Toast.makeText(ForgetPassActivity.this, mes, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
