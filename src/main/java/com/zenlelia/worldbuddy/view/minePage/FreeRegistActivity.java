/*
 * Drives phone-number sign-up and third-party social sign-in from one screen. A code request posts
 * the phone number, a digest-based signature and the area code, and a success reply starts a
 * 59-second resend countdown on the handler. The register button checks the phone, code and
 * password locally before posting them, and closes the screen on a 200 reply. Checking a WeChat,
 * QQ or Weibo box starts a ShareSDK user request, whose completion saves the platform identity in
 * static fields and posts it to the third-party login endpoint. That reply either opens the
 * phone-binding screen or caches the user id, token and type.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fm.openinstall.OpenInstall;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SanFangBean;
import com.zenlelia.worldbuddy.pay.MD5Utils;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.homepage.TripartiteBindTelephoneActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as the click listener for most of its views, and onClick tells them apart by view id; state
 * moves between the handlers through the fields below.
 */
public class FreeRegistActivity extends Activity implements View.OnClickListener {

    private ImageView ivRegisterBac;
    private EditText etRegisterPhone;
    private EditText etSend;
    private TextView tvGain;
    private EditText etSingPassword;
    private TextView tvNowRegister;
    private TextView tvDeal;
    private TextView tvQuhao;
    private ImageView imgQuhao;

    private LinearLayout llMeWx;
    private LinearLayout llMeQq;
    private LinearLayout llMeWb;

    private CheckBox meWx;
    private CheckBox meQq;
    private CheckBox meWb;

    /**
     * Set from the phone field, untrimmed by the text watcher and trimmed on the code button; the
     * code request reads it when its body is built.
     */
    private String userPhone;
    /**
     * Phone, code and password are read again from the views on each register click, so the values
     * the password watcher writes here are overwritten before use.
     */
    private String registerPhone;
    private String userPwd;

    private String smsCode;

    /**
     * Result of the last phone check on the code button; true without any check for area codes
     * other than 86.
     */
    private boolean phone;

    private String code;

    /**
     * Digits of the area code with the plus sign removed. It is set by the code button or by the
     * area picker result, and stays null until one of them runs.
     */
    private String substring;

    /**
     * Seconds left before another code can be requested; the countdown runnable lowers it and puts
     * it back to 59 when it reaches zero.
     */
    int time = 59;

    private CheckBox cbDisplayPassword;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound in initView before initListener attaches listeners, because the
        // listeners are set on those fields.
        initView();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setContentView(R.layout.activity_free_regist);
        //返回
        ivRegisterBac = (ImageView) findViewById(R.id.iv_register_bac);
        //输入手机号
        etRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        //输入验证码
        etSend = (EditText) findViewById(R.id.et_send);
        //获取验证码
        tvGain = (TextView) findViewById(R.id.tv_gain);
        //设置密码
        etSingPassword = (EditText) findViewById(R.id.et_sing_password);
        tvNowRegister = (TextView) findViewById(R.id.tv_now_register);
        tvDeal = (TextView) findViewById(R.id.tv_deal);
        cbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);

        tvQuhao = (TextView) findViewById(R.id.tv_quhao);
        imgQuhao = (ImageView) findViewById(R.id.img_quhao);


        //1.微信 2.QQ 3.微博
        llMeWx = (LinearLayout) findViewById(R.id.ll_me_wx);
        llMeQq = (LinearLayout) findViewById(R.id.ll_me_qq);
        llMeWb = (LinearLayout) findViewById(R.id.ll_me_wb);
        meWx = (CheckBox) findViewById(R.id.me_wx);
        meQq = (CheckBox) findViewById(R.id.me_qq);
        meWb = (CheckBox) findViewById(R.id.me_wb);
        // Each social box acts as a one-shot button: a check starts that platform's login and the
        // box is cleared again at once.
        meWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking fires this listener again with false, which the if skips, so one
                    // tap starts only one login.
                    meWx.setChecked(false);
                    Toast.makeText(FreeRegistActivity.this, "正在登录中...", Toast.LENGTH_SHORT).show();
                    Login(Wechat.NAME);
                }
            }
        });
        meQq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    meQq.setChecked(false);
                    Toast.makeText(FreeRegistActivity.this, "正在登录中...", Toast.LENGTH_SHORT).show();
                    Login(QQ.NAME);

                }
            }
        });
        meWb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    meWb.setChecked(false);
                    Toast.makeText(FreeRegistActivity.this, "正在登录中...", Toast.LENGTH_SHORT).show();
                    Login(SinaWeibo.NAME);
                }
            }
        });

        // Keeps the cursor hidden in the phone field.
        etRegisterPhone.setCursorVisible(false);

        setStatusColor(R.color.fyqlcss);

    }

    /**
     * On API 19 and above the status bar is first made translucent, then SystemBarTintManager
     * draws the given color resource behind it.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");

        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");

        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");

    }

    /**
     * 兼容4.4沉浸式
     *
     * @param on
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {


        Log.e("TAG", "6");

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only FLAG_TRANSLUCENT_STATUS is added or cleared; other window flags are kept, and
            // the change applies through setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 设置事件监听
     */
    private void initListener() {
        ivRegisterBac.setOnClickListener(this);
        etRegisterPhone.setOnClickListener(this);
        // Styles the code button as active once the phone field holds text; the style is not reset
        // when the field is cleared again.
        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userPhone = etRegisterPhone.getText().toString();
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
        etSingPassword.setOnClickListener(this);
        etSingPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only password edits reach this watcher, but it reads all three fields, so the
                // register button is styled once all three hold text; typing the password last is
                // the usual way to reach it.
                registerPhone = etRegisterPhone.getText().toString();
                smsCode = etSend.getText().toString();
                userPwd = etSingPassword.getText().toString();
                if (!TextUtils.isEmpty(registerPhone) && !TextUtils.isEmpty(smsCode) && !TextUtils.isEmpty(userPwd)) {
                    tvNowRegister.setBackgroundResource(R.drawable.img_login);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvNowRegister.setOnClickListener(this);
        tvDeal.setOnClickListener(this);
        llMeWx.setOnClickListener(this);
        llMeQq.setOnClickListener(this);
        llMeWb.setOnClickListener(this);
        tvQuhao.setOnClickListener(this);
        imgQuhao.setOnClickListener(this);
        // Checked shows the password as plain text; unchecked masks it again.
        cbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("TAG", "onCheckedChanged: "+isChecked );
                if (isChecked) {
                    etSingPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etSingPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    /**
     * Public static, so the push registration id read on the last register click stays available
     * to other code after this screen closes.
     */
    public static String registrationId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both the area-code text and its icon open the picker with request code 1, which
            // onActivityResult checks.
            case R.id.tv_quhao:
                Intent intent = new Intent(FreeRegistActivity.this, QuHaoActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_quhao:
                Intent intent1 = new Intent(FreeRegistActivity.this, QuHaoActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.tv_gain:
                userPhone = etRegisterPhone.getText().toString().trim();
                CacheUtils.putString(FreeRegistActivity.this, "userPhone", userPhone);
                String s = tvQuhao.getText().toString();
                //判断包含”+“的位置
                int i = s.indexOf("+");
                int length = s.length();
                // Takes everything after the first plus sign, trimmed; for "+ 86" that gives "86".
                // With no plus sign indexOf gives -1, so the whole text is kept.
                substring = s.substring(i + 1, length).trim();

                LogUtil.e("电话号=" + userPhone);
                // Only area code 86 is checked with the mainland 11-digit pattern; any other code
                // lets the number through as is.
                if (substring.equals("86")) {
                    phone = isMobile(userPhone);
                } else {
                    phone = true;
                }
                Log.e("TAG", "1===");
                if (!phone) {
                    Toast.makeText(this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    final RequestQueue requestQueue = getRequestQueue();
                    StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, MyUrl.MESSAGE_CODE, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("TAG", "3=1111111==" + response);
                            init(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            Log.e("TAG", "不成功==" + volleyError.getMessage());
                        }
                    }) {
                        // Volley calls getParams when it builds the request body, so it reads the
                        // userPhone and substring fields at that time rather than values copied on
                        // the click.
                        @Override
                        protected Map<String, String> getParams() {
                            Log.e("TAG", "2===");
                            Map<String, String> map = new HashMap<>();

                            map.put("phone", userPhone);
                            // The signature is the MD5 of the phone number interleaved with
                            // letters by montageMobile, with the literal text appended.
                            map.put("sign", MD5Utils.md5(montageMobile(userPhone) + "SIGN_SALT"));
                            Log.e("TAG", new Gson().toJson(map));
                            // The area code is added after the logging line, so the logged JSON
                            // holds only phone and sign.
                            map.put("areacode", substring);
                            return map;
                        }
                    };
                    // Sending the request does not start the countdown; init starts it only after
                    // the server answers with code 200.
                    requestQueue.add(stringRequest);
                }

                break;

            case R.id.iv_register_bac:
                finish();
                break;
            case R.id.tv_deal:
                Intent intent_deal = new Intent(this, DealActivity.class);
                startActivity(intent_deal);
                break;
            case R.id.tv_now_register:

                // The phone is trimmed here as well, so leading or trailing spaces do not fail the
                // 11-digit check.
                registerPhone = etRegisterPhone.getText().toString().trim();
                smsCode = etSend.getText().toString();
                userPwd = etSingPassword.getText().toString();
                // The push registration id is read fresh on each register click.
                registrationId = JPushInterface.getRegistrationID(getApplicationContext());
                Log.e("1099", "run:--------->registrationId： " + registrationId);

                // As when a code is asked for, only a number under +86 must be a mainland mobile number.
                boolean ismobile = substring != null && !substring.equals("86") || isMobile(registerPhone);

                LogUtil.e("电话号=" + registerPhone);
                LogUtil.e("验证码=" + smsCode);

                // The checks run in order and only the first failure is shown: phone format, then
                // empty code, empty password, and finally the password length.
                if (!ismobile) {

                    Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(smsCode)) {

                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(userPwd)) {

                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (userPwd.length() < 6 || userPwd.length() > 15) {

                    // The length is counted in chars and both ends count as valid, so 6 and 15
                    // pass while 5 and 16 fail.
                    Toast.makeText(this, "密码长度在6-15位之间", Toast.LENGTH_SHORT).show();
                } else {
                    final RequestQueue requestQueue = getRequestQueue();
                    StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, MyUrl.REGISTER_URL_NEW,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("TAG", "注册联网请求成功==" + response);
                                    processData(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("TAG", "注册联网不成功==" + volleyError.getMessage());
                            Toast.makeText(FreeRegistActivity.this, "注册失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Only phone, code and password are posted; the area code is not part
                            // of the registration body.
                            Map<String, String> Params = new HashMap<>();
                            Params.put("u_phone", registerPhone);
                            Params.put("code", smsCode);
                            Params.put("u_pdw", userPwd);

                            return Params;
                        }
                    };
                    // Caching is turned off so a repeated registration post always reaches the
                    // server.
                    stringRequest.setShouldCache(false);
                    requestQueue.add(stringRequest);
                }

                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only the area picker's result code; any other result leaves the current area
        // code as it was.
        if (requestCode == 1 & resultCode == QuHaoActivity.RESULT_AREA_CODE) {
            String code = data.getStringExtra("code");

            // Keeps the text after the plus sign, and the view shows it again as "+ " and the
            // digits, so the later parse on the code button finds the same digits.
            substring = code.substring(code.indexOf("+") + 1, code.length());
            tvQuhao.setText("+ " + substring);
            Log.e("TAG", "code---------" + substring);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private RequestQueue mRequestQueue;

    /**
     * The queue is created on first use and then shared by the code and registration requests; it
     * uses the application context.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Removing the countdown and stopping the queue keep pending work from touching this
        // screen's views after it is destroyed.
        handler.removeCallbacks(runnable);
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    Handler handler = new Handler();
    /**
     * 验证码倒计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The first run comes 1 ms after a successful code request, and time drops from 59 to
            // 58, so the button first reads 58s; after that it runs once a second.
            time--;
            tvGain.setText(time + "s后重发");
            // The next tick is queued before the zero check; at zero removeCallbacks cancels that
            // tick, so the countdown stops there.
            handler.postDelayed(this, 1000);
            tvGain.setEnabled(false);
            // At zero the label changes to the retry text, time goes back to 59 and the button is
            // enabled again for a new request.
            if (time <= 0) {
                handler.removeCallbacks(this);
                tvGain.setText("重新获取");
                time = 59;
                tvGain.setEnabled(true);
            }
        }
    };

    /**
     * Registration success needs an integer code of 200 in the reply. Any other code shows the
     * server's message as a toast.
     */
    private void processData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            // The message is read before the branch, so a reply without a message key throws
            // JSONException and nothing happens, even when the code is 200.
            String message = jsonObject.getString("message");
            if (code == 200) {

                Toast toast = Toast.makeText(this, "注册成功，请去登录界面登录", Toast.LENGTH_LONG);
                //设置显示位置
                toast.setGravity(Gravity.CENTER, 0, 0);
                //显示
                toast.show();
                Log.e("TAG", "注册成功==" + response);
                // Registration is reported to OpenInstall only on success, just before the screen
                // closes.
                OpenInstall.reportRegister();
                finish();


            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 验证手机号码
     *
     * @param mobile
     * @return
     */
    private boolean isMobile(String mobile) {
        // Matches exactly 11 digits starting with 1; for example "13800138000" passes, while
        // "2380013800" and a 12-digit number fail.
        Pattern pattern = Pattern.compile("^[1][0-9][0-9]{9}$"); // 验证手机号
        Matcher m = pattern.matcher(mobile);
        return m.matches();
    }


    /**
     * 对字符进行拼接操作
     *
     * @param mobile
     * @return
     */
    private String montageMobile(String mobile) {
        // The table holds 'a' to 'k' followed by 'a' to 'g', 18 letters in all, so the input must
        // be 18 characters or fewer.
        char[] chars = new char[18];
        int j = 0;
        for (char i = 'a'; i <= 'k'; i++, j++) {
            chars[j] = i;
        }
        for (int h = 0; h < 7; h++, j++) {
            chars[j] = (char) ('a' + h);
        }
        char[] mobileChars = mobile.toCharArray();
        StringBuffer sb = new StringBuffer();


        // Each input character is followed by the table letter at the same index; for "138" the
        // result is "1a3b8c".
        for (int i = 0; i < mobileChars.length; i++) {
            String s = String.valueOf(mobileChars[i]);
            String s1 = String.valueOf(chars[i]);
            sb.append(s + s1);
        }
        return String.valueOf(sb);

    }

    /**
     * 处理获取验证码的返回结果
     */
    private void init(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The code is compared as a string here, so the server may send 200 either as a number
            // or as text.
            if (jsonObject.getString("code").equals("200")) {
                Toast.makeText(this, "发送成功 请稍候", Toast.LENGTH_SHORT).show();
                // The countdown starts here and the button is disabled at once, before the first
                // tick disables it again.
                handler.postDelayed(runnable, 1);
                tvGain.setEnabled(false);
                Log.e("TAG", "获取验证码成功==" + response);
                String printTxtPath = getApplicationContext().getFilesDir().getAbsolutePath();
                Log.e("TAG", "获取打印路径==" + printTxtPath);
            } else {
                String mes = jsonObject.getString("message");
                Log.e("TAG", "   失败==" + mes);
                Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callbacks check the static type marker set by Login; only a completed "login" goes on to
     * post the platform identity to the server.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.e("TAG", "aaaaaaaaaaaaa");
            //登录成功获取用户信息
            if (type.equals("login")) {
                Log.e("TAG", "登录成功");
                Log.e("TAG", platform.getDb().getUserId());
                Log.e("TAG", platform.getDb().getUserName());
                Log.e("TAG", platform.getDb().getUserIcon());

                // 获取OpenId
                openId = platform.getDb().getUserId();
                userName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();
                //判断点击哪个登录平台  1.微信 2.QQ 3.微博
                String platformName = platform.getName();
                // Maps the platform to the number the server expects: 1 for WeChat, 2 for QQ, 3
                // for Weibo. Any other platform sends nothing.
                if (Wechat.NAME.equals(platformName)) {
                    getData("1");
                } else if (QQ.NAME.equals(platformName)) {
                    getData("2");
                } else if (SinaWeibo.NAME.equals(platformName)) {
                    getData("3");
                }
            } else {
                Log.e("onComplete", "分享成功");
            }


        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            //登录失败
            Log.e("TAG", "" + throwable.toString());
            if (type.equals("login")) {
                Log.e("TAG", "登录失败" + throwable.toString());
            } else {
                Log.e("TAG", "分享失败" + throwable.toString());
            }


        }


        @Override
        public void onCancel(Platform platform, int i) {

            //取消
            if (type.equals("login")) {
                Log.e("TAG", "登录取消");
            } else {
                Log.e("TAG", "分享取消");
            }
        }

    };
    /**
     * Static fields that onComplete fills and getData reads while it builds its post; they are
     * shared by every instance of this screen.
     */
    private static String openId;
    private static String userName;
    private static String userIcon;
    private String url;
    /**
     * Starts empty and becomes "login" in Login; nothing in this class sets it to anything else.
     */
    private static String type = "";
    private IWXAPI api; //微信api
    /**
     * Sets the type marker before attaching the listener, so the callback sees "login" when it
     * runs.
     */
    private void Login(String name) {
        type = "login";
        Log.e("TAG", "dddddddddddddddd");
        Platform mPlatform = ShareSDK.getPlatform(name);
        mPlatform.setPlatformActionListener(mPlatformActionListener);
        Log.e("TAG", "ccccccccccc");
        // showUser with null asks ShareSDK for the user's own profile; the result comes back
        // through mPlatformActionListener.
        mPlatform.showUser(null);
        Log.e("TAG", "bbbbbbbbbbbbbbbbb");
    }

    /**
     * The type parameter shadows the static type field, so the platform number from onComplete is
     * posted, not the "login" marker.
     */
    private void getData(String type) {


        String url = MyUrl.SANFANGLOGIN_URL;
        Log.e("TAG", "url======--->" + url);

        OkHttpUtils
                .post()
                .url(url)
                .addParams("third_openid", openId)
                .addParams("u_nickname", userName)
                .addParams("u_img", userIcon)
                .addParams("type",type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "三方登录上传后台信息------------------->" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Third-party login success is the string "000000", unlike the 200
                            // used by the code and registration replies.
                            if(code.equals("000000")){
                                // The logged-in flag is saved and the registration reported before
                                // the reply is parsed, so both happen even if the user must still
                                // bind a phone.
                                CacheUtils.putBoolean(FreeRegistActivity.this, "isLogin", true);
                                OpenInstall.reportRegister();
                                Toast.makeText(FreeRegistActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                processDataDenglu(response);
                                // Result code 15 tells the calling activity that a third-party
                                // login went through; this screen then finishes even after
                                // starting the binding screen.
                                setResult(15);
                                finish();
                            }else {
                                jsonObject.getString("msg");

                                Toast.makeText(FreeRegistActivity.this, "登陆不成功,请确认是否授权", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });


    }

    private String userId;
    private String untype;
    /**
     * Parses the reply with Gson. It then either sends a user with no bound phone to the binding
     * screen, or caches the session when the reply's msg is "200".
     */
    private void processDataDenglu(String json) {
        Log.e("TAG", "processData==");
        SanFangBean userBean = parseJson(json);
        LogUtil.e("code==", code);
        String msg = userBean.getMsg();

        Log.e("TAG", "msg===" + msg);
        Log.e("TAG", "processData===");
        String u_phone = (String) userBean.getData().getU_phone();
        String u_id =  userBean.getData().getU_id();
        String token_bind = userBean.getToken();
        // A null phone means no number is bound, so the binding screen gets the user id and token
        // it needs, and nothing is cached here.
        if(u_phone == null){
            // 未绑定手机号，跳转绑定
            Intent i =new Intent(FreeRegistActivity.this, TripartiteBindTelephoneActivity.class);
            i.putExtra("u_id",u_id);
            i.putExtra("token",token_bind);
            startActivity(i);
        }else if (msg.equals("200")) {
            SanFangBean.DataBean member = userBean.getData();
            userId = member.getU_id();
            String token = userBean.getToken();
            untype = member.getU_type();

            Log.e("TAG", "untype-------------->" + untype);

            CacheUtils.putString(FreeRegistActivity.this, "u_id", userId);
            CacheUtils.putString(FreeRegistActivity.this, "token", token);
            CacheUtils.putString(FreeRegistActivity.this, "u_type", untype);


        }
    }
    /**
     * Maps the whole reply to SanFangBean. The callers read its data object without a null check,
     * so the reply must contain one.
     */
    private SanFangBean parseJson(String json) {
        Log.e("TAG", "processData======");
        Gson gson = new Gson();
        SanFangBean userBean = gson.fromJson(json, SanFangBean.class);
        return userBean;
    }
}
