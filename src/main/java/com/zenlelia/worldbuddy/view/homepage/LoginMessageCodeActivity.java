/*
 * Runs a login screen with two paths that end in the same follow-up chain. In the SMS path, a
 * signed Volley request asks for a code and starts a 59-second resend countdown, then a second
 * request logs in with phone and code. In the social path, a ShareSDK authorization for WeChat, QQ
 * or Weibo is forwarded to the server. Both paths cache the user id and token through CacheUtils,
 * then fetch the profile and request the new-user coupon; that reply picks between a first-login
 * form and finishing with result 14. An OpenInstall wake-up can set s_id, which adds a
 * share-coupon request after login.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.SanFangBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointMessageBean;
import com.zenlelia.worldbuddy.bean.homePageBean.MessageCodeLoginBean;
import com.zenlelia.worldbuddy.pay.MD5Utils;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.QuHaoActivity;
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

public class LoginMessageCodeActivity extends Activity implements View.OnClickListener {
    private LinearLayout llMeWx;
    private LinearLayout llMeQq;
    private LinearLayout llMeWb;
    private ImageView ivImage;
    private ImageView imgFinish;
    private EditText etRegistPhone;
    private EditText etRegistYzm;
    private ImageView imgQuhao;
    private TextView tvGain;
    private TextView tvQuhao;
    private TextView tvMyRegister;
    private String code;
    private String url;
    /**
     * Seconds left in the resend countdown; the runnable decrements it once per second and resets
     * it to 59 when it reaches zero.
     */
    int time = 59;
    /**
     * Created on the UI thread, so the countdown runnable it schedules runs there and may touch
     * views directly.
     */
    Handler handler = new Handler();
    private boolean phone;
    private String userId;
    private String s_id;
    /**
     * Filled from JPush just before the SMS login request; being static, the last value stays
     * readable from other classes after this screen closes.
     */
    public static String registrationId;
    private String etPhone;
    private String etMima;
    private CheckBox meWx;
    private CheckBox meQq;
    private CheckBox meWb;
    private String untype;

    //第三方登录微信
    private IWXAPI api;
    /**
     * Holds whichever coupon dialog was built last; dataToNetLogin attaches its dismiss listener
     * to this field right after DialogCoupon assigns it.
     */
    private Dialog dia;
    /**
     * Created lazily by getVolleyQueue and stopped in onDestroy; both the code request and the
     * login request share it.
     */
    private RequestQueue volleyQueue;

    /**
     * 第三方登录id与用户名称
     */
    private static String used;
    /**
     * Like used and userIcon, written by the ShareSDK completion callback and then read by getData
     * as form parameters, so they must be set before getData runs.
     */
    private static String userName;
    private static String userIcon;
    private String substring;
    /**
     * Only Login assigns this, always to "login", so once any social login has started, every
     * callback of the shared listener takes the login branch.
     */
    private static String type = "";

    /**
     * One listener serves all three platforms; the platform's name tells them apart on completion.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.e("TAG", "aaaaaaaaaaaaa");
            if (type.equals("login")) {
                Log.e("TAG", "登录成功");
                Log.e("TAG", platform.getDb().getUserId());
                Log.e("TAG", platform.getDb().getUserName());
                Log.e("TAG", platform.getDb().getUserIcon());
                // Reads the authorized account from the platform's local store; all three static
                // fields must be filled before getData is called below.
                used = platform.getDb().getUserId();
                userName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();
                //接口调用
                if (Wechat.NAME.equals(platform.getName())) {
                    getData("1");
                } else if (QQ.NAME.equals(platform.getName())) {
                    getData("2");
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    getData("3");
                }

            } else {
                Log.e("onComplete", "分享成功");
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("TAG", "" + throwable.toString());
            if (type.equals("login")) {
                Log.e("TAG", "登录失败" + throwable.toString());
            } else {
                Log.e("TAG", "分享失败" + throwable.toString());
            }

        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (type.equals("login")) {
                Log.e("TAG", "登录取消");
            } else {
                Log.e("TAG", "分享取消");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // Reads any OpenInstall wake-up data carried by the launching intent; onNewIntent repeats
        // this for later intents.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        SharedPreferences sp = getSharedPreferences("openinstalldemo", Context.MODE_PRIVATE);
        // The preference defaults to true, so the install query runs on the first launch only.
        boolean needInstall = sp.getBoolean("needInstall", true);
        if (needInstall) {
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    String channelCode = appData.getChannel();
                    System.out.println("--appData->>channelCode" + appData);
                    String bindData = appData.getData();
                    System.out.println("--->>bindData" + bindData);
                    if (!appData.isEmpty()) {
                    }
                }
            });
            // The flag is cleared right after the query is issued, not inside its callback, so the
            // query is not repeated even if no result arrives.
            sp.edit().putBoolean("needInstall", false).apply();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_login_message_code);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        imgFinish = (ImageView) findViewById(R.id.img_finish);
        etRegistPhone = (EditText) findViewById(R.id.et_regist_phone);
        etRegistYzm = (EditText) findViewById(R.id.et_regist_yzm);
        imgQuhao = (ImageView) findViewById(R.id.img_quhao);
        tvGain = (TextView) findViewById(R.id.tv_gain);
        tvQuhao = (TextView) findViewById(R.id.tv_quhao);
        tvQuhao.setOnClickListener(this);
        tvMyRegister = (TextView) findViewById(R.id.tv_my_register);
        llMeWx = (LinearLayout) findViewById(R.id.ll_me_wx);
        llMeQq = (LinearLayout) findViewById(R.id.ll_me_qq);
        llMeWb = (LinearLayout) findViewById(R.id.ll_me_wb);
        meWx = (CheckBox) findViewById(R.id.me_wx);
        meQq = (CheckBox) findViewById(R.id.me_qq);
        meWb = (CheckBox) findViewById(R.id.me_wb);
        //三方登录的点击事件
        meWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box is only a trigger: it is unchecked at once, and the nested change event
                // with isChecked false is skipped by this test.
                if (isChecked) {
                    meWx.setChecked(false);
                    Toast.makeText(LoginMessageCodeActivity.this, "正在登陆,请稍后...", Toast.LENGTH_SHORT).show();
                    Login(Wechat.NAME);
                }
            }
        });
        meQq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    meQq.setChecked(false);
                    Toast.makeText(LoginMessageCodeActivity.this, "正在登陆,请稍后...", Toast.LENGTH_SHORT).show();
                    Login(QQ.NAME);
                }

            }
        });
        meWb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    meWb.setChecked(false);
                    Toast.makeText(LoginMessageCodeActivity.this, "正在登陆,请稍后...", Toast.LENGTH_SHORT).show();
                    Login(SinaWeibo.NAME);
                }


            }
        });
        // Hides the caret in the phone field; the field keeps its listeners.
        etRegistPhone.setCursorVisible(false);

        setStatusColor(R.color.fyqlcss);
    }

    /**
     * On KitKat and later the status bar is made translucent first, so the SystemBarTintManager
     * tint with the given color resource shows behind it.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit in the window flags and keeps all other
        // flags as they are.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initListener() {
        etRegistPhone.setOnClickListener(this);
        etRegistPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Restyles the get-code button as soon as the phone field has text; clearing the
                // field does not restore the old style here.
                etPhone = etRegistPhone.getText().toString();
                if (!TextUtils.isEmpty(etPhone)) {
                    tvGain.setTextColor(Color.parseColor("#FFFFFF"));
                    tvGain.setBackgroundResource(R.drawable.yzm_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        imgFinish.setOnClickListener(this);
        etRegistPhone.setOnClickListener(this);
        etRegistYzm.setOnClickListener(this);
        imgQuhao.setOnClickListener(this);
        etRegistYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are read again so the login button changes style only once phone and
                // code are both non-empty; it keeps that style afterwards.
                etPhone = etRegistPhone.getText().toString();
                etMima = etRegistYzm.getText().toString();
                if (!TextUtils.isEmpty(etPhone) && !TextUtils.isEmpty(etMima)) {
                    tvMyRegister.setBackgroundResource(R.drawable.img_login);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvMyRegister.setOnClickListener(this);
        tvGain.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_quhao:
                // QuHaoActivity returns the chosen area code, and onActivityResult accepts it only
                // for request code 1 with result code 2.
                Intent intent = new Intent(this, QuHaoActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_gain:
                etPhone = etRegistPhone.getText().toString().trim();
                CacheUtils.putString(this, "userPhone", etPhone);
                String s = tvQuhao.getText().toString();
                // Keeps the text after the first '+', trimmed: "+ 86" gives "86". Without a '+',
                // indexOf returns -1 and the whole label is kept.
                substring = s.substring(s.indexOf("+") + 1, s.length()).trim();
                LogUtil.e("电话号=" + etPhone);
                // Only the 86 area code applies the eleven-digit format check; every other area
                // code is accepted as typed.
                if (substring.equals("86")) {
                    phone = isMobile(etPhone);
                } else {
                    phone = true;
                }

                Log.e("TAG", "1===");

                if (!phone) {
                    Toast.makeText(this, "电话号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    //规定好一个请求接口
                    RequestQueue requestQueue = getVolleyQueue();
                    // The reply body goes to init, which starts the countdown on success; a
                    // network failure is only logged, and the button stays enabled.
                    StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, MyUrl.MESSAGE_CODE, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("TAG", "3=1111111==" + s);
                            init(s);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("TAG", "不成功==" + volleyError.getMessage());
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Log.e("TAG", "2===");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("phone", etPhone);
                            // The signature is the MD5 of the interleaved phone string plus a
                            // fixed suffix, so the server can check it against the same phone
                            // value.
                            String sign = montageMobile(etPhone) + "SIGN_SALT";
                            map.put("sign", MD5Utils.md5(sign));
                            Log.e("TAG", new Gson().toJson(map));
                            // The area code is added after the map is logged, so the log line
                            // shows only phone and sign.
                            map.put("areacode", substring);
                            return map;
                        }
                    };
                    //执行请求
                    requestQueue.add(stringRequest);


                }
                break;

            case R.id.img_finish:

                finish();
                break;

            case R.id.tv_my_register:
                etPhone = etRegistPhone.getText().toString();
                etMima = etRegistYzm.getText().toString();
                isMobile(etPhone);
                boolean b = true;
                // The login request is sent only when both fields are non-empty and the code is
                // exactly six characters long.
                if (!TextUtils.isEmpty(etPhone) && !TextUtils.isEmpty(etMima)) {
                    if (!b) {
                        Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
                    } else if (etMima.length() != 6) {
                        Toast.makeText(this, "密码长度不对", Toast.LENGTH_SHORT).show();
                    } else {
                        postDataToNet();
                    }
                } else {
                    Toast.makeText(this, "用户账号或密码不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The first call builds the queue on the application context; later calls reuse it until
     * onDestroy stops it.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    private void Login(String name) {

        // Must be set before authorization, because the listener's callbacks branch on it.
        type = "login";
        Log.e("TAG", "dddddddddddddddd");
        Platform mPlatform = ShareSDK.getPlatform(name);
        mPlatform.setPlatformActionListener(mPlatformActionListener);
        Log.e("TAG", "ccccccccccc");
        // Asks the platform for the user's profile after authorization; the result arrives in
        // mPlatformActionListener.onComplete.
        mPlatform.showUser(null);
        Log.e("TAG", "bbbbbbbbbbbbbbbbb");

    }

    /**
     * 三方登录接口
     */
    private void getData(String type) {
        String url = MyUrl.SANFANGLOGIN_URL;
        Log.e("TAG", "url======--->" + url);
        // Sends the social account id, nickname, avatar and platform code read from the static
        // fields set in onComplete.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("third_openid", used)
                .addParams("u_nickname", userName)
                .addParams("u_img", userIcon)
                .addParams("type", type)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "三方登录上传后台信息------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            // Success is signalled by this exact code string; any other code,
                            // including a missing field that throws and is caught, leaves the user
                            // logged out with a toast or a log line.
                            if (j.getString("code").equals("000000")) {
                                CacheUtils.putBoolean(LoginMessageCodeActivity.this, "isLogin", true);
                                Toast.makeText(LoginMessageCodeActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                processData(response);
                                // The result is set and the activity finishes right after
                                // processData, while the profile and coupon requests it starts are
                                // still running.
                                setResult(14);
                                finish();
                            } else {
                                String code = j.getString("msg");
                                Toast.makeText(LoginMessageCodeActivity.this, "登陆不成功,请确认是否授权", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });
    }

    private void postDataToNet() {
        Log.e("TAG", "postDataToNet()============");
        //极光推送
        registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.e("1099", "run:--------->registrationId： " + registrationId);
        RequestQueue requestQueue = getVolleyQueue();
        // Phone and code travel both in the encoded query string and in the form body built in
        // getParams.
        url = MyUrl.RESISTER_NEW + "?u_phone=" + Uri.encode(etPhone) + "&code=" + Uri.encode(etMima);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "请求7成功==" + s);
                try {
                    JSONObject j = new JSONObject(s);
                    // Here the code is read as an integer, unlike the string checks used for the
                    // other replies.
                    if (j.getInt("code") == 200) {
                        CacheUtils.putBoolean(LoginMessageCodeActivity.this, "isLogin", true);
                        Toast.makeText(LoginMessageCodeActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                        processDataMessage(s);
                    } else {
                        String code = j.getString("message");
                        Toast.makeText(LoginMessageCodeActivity.this, "登陆不成功,请确认账号密码", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(LoginMessageCodeActivity.this, "登录失败 请重试", Toast.LENGTH_SHORT).show();
                // A network failure explicitly marks the user as logged out in the cache.
                CacheUtils.putBoolean(LoginMessageCodeActivity.this, "isLogin", false);
                Log.e("TAG", "请求不成功==" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<>();

                // If JPush has no registration id yet, the value placed in the body depends on
                // what getRegistrationID returned.
                map.put("registration_id", registrationId);
                map.put("u_phone", etPhone);
                map.put("code", etMima);
                Log.e("TAG", "请功==" + etPhone);
                Log.e("TAG", "请求功==");
                return map;
            }
        };
        //执行请求
        requestQueue.add(stringRequest);

    }

    /**
     * 处理数据
     *
     * @param json
     */

    private void processData(String json) {
        Log.e("TAG", "processData==");
        //解析json数据
        SanFangBean userBean = parseJson(json);
        LogUtil.e("code==", code);
        String msg = userBean.getMsg();
        Log.e("TAG", "msg===" + msg);
        Log.e("TAG", "processData===");
        String u_phone = (String) userBean.getData().getU_phone();
        String u_id = userBean.getData().getU_id();
        String token = userBean.getToken();
        // The follow-up steps run only when the reply's msg field equals "200"; otherwise nothing
        // is cached here.
        if (msg.equals("200")) {

            SanFangBean.DataBean member = userBean.getData();
            member.getU_birthday();
            String u_sex = String.valueOf(member.getU_sex());
            String u_type = String.valueOf(member.getU_type());

            userId = member.getU_id();

            String token1 = userBean.getToken();
            untype = member.getU_type();
            Log.e("TAG", "token-------------->");
            Log.e("TAG", "untype-------------->" + untype);

            //用户ID本地保存
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_id", userId);
            CacheUtils.putString(LoginMessageCodeActivity.this, "token", token1);
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_type", untype);
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_phone", etPhone);
            // Stores CacheUtils.hashPassword of the code field keyed by the phone field, whatever
            // those fields hold at this moment.
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_pdw", CacheUtils.hashPassword(etMima, etPhone));
            //分享获得优惠券
            if (s_id != null) {
                dataToNet();
            }
            //优惠券的请求
            dataToNetMessage(userId);

        }


    }


    private void processDataMessage(String json) {
        Log.e("TAG", "processData==");
        //解析json数据
        MessageCodeLoginBean messageCodeLoginBean = parseJsonMessage(json);
        LogUtil.e("code==", code);
        int msg = messageCodeLoginBean.getCode();
        Log.e("TAG", "msg===" + msg);
        Log.e("TAG", "processData===");
        messageCodeLoginBean.getData().getU_id();

        if (msg == 200) {

            MessageCodeLoginBean.DataBean member = messageCodeLoginBean.getData();


            // Appending an empty string turns the id into text whatever type the bean uses for it.
            userId = member.getU_id() + "";


            String token1 = member.getToken();

            Log.e("TAG", "token-------------->");
            Log.e("TAG", "untype-------------->" + untype);

            //用户ID本地保存
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_id", userId);
            CacheUtils.putString(LoginMessageCodeActivity.this, "token", token1);
            // SMS logins always cache the user type as "1", unlike social logins, which cache the
            // server's value.
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_type", "1");
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_phone", etPhone);
            CacheUtils.putString(LoginMessageCodeActivity.this, "u_pdw", CacheUtils.hashPassword(etMima, etPhone));
            // The token is cached just above because dataToNetMessage reads it back from
            // CacheUtils instead of taking it as an argument.
            dataToNetMessage(userId);
            //分享获得优惠券
            if (s_id != null) {
                dataToNet();
            }
            //优惠券的请求

        }


    }

    /**
     * Stays null until the profile reply arrives; dataToNetLogin uses null to decide whether to
     * open the first-login form.
     */
    private String birthday = null;
    /**
     * Profile data kept so the coupon reply can read the birthday again when the dialog closes.
     */
    private AppointMessageBean.DataBean item;

    private void dataToNetMessage(String u_id) {
        // Reads the token cached by processData or processDataMessage, which must run first.
        String token = CacheUtils.getString(this, "token");

        Map<String, String> map = new HashMap<>();
        // Token and id go into the query string; the params map passed below is empty.
        String url = MyUrl.APPOINT_MESSAGE + "?token=" + token + "&u_id=" + u_id;
        Log.e("TAG", "约伴详情--->" + MyUrl.APPOINT_MESSAGE);
        OkHttpUtils
                .get()
                .url(url)
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {

                    processDataMessageCode(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功-------约伴详情------------>" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    private void processDataMessageCode(String json) {

        // Any parse failure, or a reply without data, throws here and is caught by the caller, so
        // the coupon request is never sent.
        AppointMessageBean appointMessageBean = new Gson().fromJson(json, AppointMessageBean.class);
        item = appointMessageBean.getData();
        birthday = item.getBirthday();
        System.out.println("--->>" + birthday);
        dataToNetLogin(); // once the profile (item) is in: its reply reads item
    }

    /**
     * Posts the user id to the new-user coupon endpoint and, from the reply, chooses the next
     * screen; it needs item and userId set before it runs.
     */
    private void dataToNetLogin() {

        Map<String, String> map = new HashMap<>();
        map.put("?u_id=", "520");
        System.out.println("-userId-->>" + userId);
        String url = MyUrl.GET_COUPON_LOGIN;
        Log.e("TAG", "名校师兄--订单--接单判断--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("u_id", userId)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Read only for logging; the branch below depends only on the reply
                            // code and the birthday.
                            boolean iLogin = CacheUtils.getBoolean(LoginMessageCodeActivity.this, "isLogin");
                            Log.e("TAG", "获得优惠卷上传时间请求成功------------------->" + response);
                            Log.e("TAG", "islogin------------------->" + iLogin);
                            JSONObject obj = new JSONObject(response);
                            int code = obj.getInt("code");

                            // A 200 code means a coupon was granted: the dialog is shown first,
                            // and the next screen is chosen when it is dismissed.
                            if (code == 200) {
                                //获得新人专享优惠券成功
                                DialogCoupon();
                                // DialogCoupon must run first because it assigns dia; closing by
                                // either image or by touching outside dismisses it and reaches
                                // this listener.
                                dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        birthday = item.getBirthday();
                                        if (birthday == null) {
                                            //跳转到个人登录信息请求2
                                            Intent intent = new Intent(LoginMessageCodeActivity.this, FirstLoginMessageActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            setResult(14);
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                // With no coupon, the choice is made at once: a missing birthday
                                // opens FirstLoginMessageActivity, otherwise the screen finishes
                                // with result 14.
                                if (birthday == null) {
                                    //跳转到个人登录信息请求
                                    birthday = item.getBirthday();
                                    System.out.println("--->>" + birthday);
                                    Intent intent = new Intent(LoginMessageCodeActivity.this, FirstLoginMessageActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    setResult(14);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void DialogCoupon() {
        // Builds and shows the new-user coupon dialog; clicking the coupon image or the close icon
        // only dismisses it, and the caller adds the dismiss action.
        dia = new Dialog(this, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.new_coupon_dialog);
        ImageView imageView = (ImageView) dia.findViewById(R.id.coupon_new);
        ImageView close_coupons = (ImageView) dia.findViewById(R.id.close_coupons);
        imageView.setBackgroundResource(R.drawable.new_coupons);
        dia.setCanceledOnTouchOutside(true);
        /** 获得窗口的属性对象–Window */
        Window w = dia.getWindow();
        /** 获得窗口的布局–信息属性对象 */
        WindowManager.LayoutParams lp = w.getAttributes();
        /** 设置窗口的x、y轴原点偏移量 */
        lp.x = 0;
        // Shifts the dialog 40 pixels along y from its default gravity position and keeps x
        // unchanged.
        lp.y = 40;
        dia.onWindowAttributesChanged(lp);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        close_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.show();


    }

    /**
     * Same dialog as DialogCoupon but with the share-coupon image, and it also overwrites dia.
     */
    private void DialogCouponShare() {
        dia = new Dialog(this, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.new_coupon_dialog);
        ImageView imageView = (ImageView) dia.findViewById(R.id.coupon_new);
        ImageView close_coupons = (ImageView) dia.findViewById(R.id.close_coupons);
        imageView.setBackgroundResource(R.drawable.new_coupons_share);
        dia.setCanceledOnTouchOutside(true);
        /** 获得窗口的属性对象–Window */
        Window w = dia.getWindow();
        /** 获得窗口的布局–信息属性对象 */
        WindowManager.LayoutParams lp = w.getAttributes();
        /** 设置窗口的x、y轴原点偏移量 */
        lp.x = 0;
        lp.y = 40;
        dia.onWindowAttributesChanged(lp);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        close_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.show();


    }

    /**
     * Posts the user id with the sharer id s_id to the share-coupon endpoint.
     */
    private void dataToNet() {

        Map<String, String> map = new HashMap<>();
        map.put("u_id", userId);
        map.put("s_id", s_id);
        String url = MyUrl.GET_COUPON_SHARE;

        Log.e("TAG", "名校师兄--订单--接单判断--->" + url);

        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");

                            // The reply code is checked, but both outcomes end in the same log
                            // line and change nothing on screen.
                            if (code.equals("200")) {
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "分享获得优惠卷上传时间请求成功------------------->" + response);
                    }
                });
    }


    /**
     * @param json 解析json对象 gson
     */
    private SanFangBean parseJson(String json) {
        // Plain Gson mapping; a malformed reply throws JsonSyntaxException, which the callers here
        // do not catch.
        Log.e("TAG", "processData======");
        Gson gson = new Gson();
        SanFangBean userBean = gson.fromJson(json, SanFangBean.class);
        return userBean;
    }

    /**
     * @param json 短信登录的登陆解析
     * @return
     */
    private MessageCodeLoginBean parseJsonMessage(String json) {
        Log.e("TAG", "processData======");
        Gson gson = new Gson();
        MessageCodeLoginBean messageCodeLoginBean = gson.fromJson(json, MessageCodeLoginBean.class);
        return messageCodeLoginBean;
    }

    /**
     * 验证手机号
     *
     * @param str
     * @return
     */
    private boolean isMobile(String str) {

        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Matches exactly eleven digits starting with 1; spaces, a leading '+' or an empty string
        // fail.
        p = Pattern
                .compile("^[1][0-9][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * 验证码A算法
     *
     * @param mobile
     * @return
     */
    private String montageMobile(String mobile) {
        // Fixed 18-entry table that supplies one character to pair with each phone character;
        // inputs longer than 18 characters would index past its end.
        char[] hexDigits = {'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x', 'x'};
        //转换为字符
        char[] mobile_char = mobile.toCharArray();
        //字符连接起来
        StringBuffer str = new StringBuffer();
        // Appends each phone character followed by the table entry at the same index, so an
        // eleven-digit number gives a 22-character string.
        for (int i = 0; i < mobile_char.length; i++) {
            String a = String.valueOf(mobile_char[i]);
            String s = String.valueOf(hexDigits[i]);
            str.append(a + s);
        }
        return String.valueOf(str);
    }

    private void init(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.getString("code");
            if (code.equals("200")) {
                Toast.makeText(this, "发送成功 请稍候", Toast.LENGTH_SHORT).show();
                // The countdown starts almost at once with a 1 ms delay, and then repeats itself
                // each second.
                handler.postDelayed(runnable, 1);
                // Disabled here so the button cannot send another request before the first tick
                // disables it again.
                tvGain.setEnabled(false);
                Log.e("TAG", "获取验证码成功==" + s);
                String printTxtPath = getApplicationContext().getFilesDir().getAbsolutePath();
                Log.e("TAG", "获取打印路径==" + printTxtPath);
            } else {
                String mes = jsonObject.getString("message");
                Log.e("TAG", "失败==" + mes);
                Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick shows the remaining seconds; 59 ticks take time from 59 to 0, and the last one
     * restores "重新获取" and re-enables the button.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            --time;
            tvGain.setText(time + "s后重发");
            // The next tick is posted before the zero check, so the removeCallbacks below cancels
            // that tick and the countdown stops.
            handler.postDelayed(this, 1000);
            tvGain.setEnabled(false);
            // On the 59th tick time becomes 0; the text set above is replaced in the same call,
            // and time goes back to 59 for the next request.
            if (time <= 0) {
                handler.removeCallbacks(this);
                tvGain.setText("重新获取");
                time = 59;
                tvGain.setEnabled(true);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The non-short-circuit & evaluates both comparisons, and the result is the same as with
        // &&.
        if (resultCode == 2 & requestCode == 1) {
            String code = data.getStringExtra("code");
            // Keeps the text after the first '+' without trimming, and shows it on the label as "+
            // " followed by the code, matching the form tv_gain parses.
            substring = code.substring(code.indexOf("+") + 1, code.length());
            tvQuhao.setText("+ " + substring);
            Log.e("TAG", "code---------" + substring);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles wake-ups that reach this existing activity, which onCreate alone would miss.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            System.out.println("--->>bindData" + bindData);
            Log.d("OpenInstall", "getWakeUp :  = " + appData.toString());
            try {
                // The wake-up data must be a JSON object with a "u_id" string; otherwise the
                // exception is logged and s_id keeps its old value.
                JSONObject obj = new JSONObject(appData.getData());
                String code = obj.getString("u_id");
                s_id = code;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches the views after the activity is gone.
        handler.removeCallbacks(runnable);
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        // Clearing the field drops this activity's reference to the adapter; OpenInstall may still
        // hold its own reference.
        wakeUpAdapter = null;
    }
}
