/*
 * Runs the login screen, which has two ways in: phone and password sent by a Volley POST, or a
 * third-party account (Wechat, QQ, SinaWeibo) authorized through ShareSDK whose id, name and icon
 * are then posted by OkHttp. Both success paths go to processData, which caches the returned user
 * id and token and then starts a chain of requests: fetch the profile, request the login coupon,
 * then show the coupon dialog or open the first-login profile screen depending on whether the
 * profile has a birthday. Location upload and, when OpenInstall wake-up data supplied an s_id, a
 * share-coupon request start from the same point. The fields etPhone/etMima, userId, item and s_id
 * carry state between these callbacks. The coupon reply reads item, so the profile request has to
 * finish before the coupon request is sent.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.amap.api.maps.model.LatLng;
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
import com.zenlelia.worldbuddy.bean.NewUserBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointMessageBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.locatioin.LocationManger;
import com.zenlelia.worldbuddy.utils.permission.PermissionUtils;
import com.zenlelia.worldbuddy.utils.permission.RxPermissions;
import com.zenlelia.worldbuddy.view.homepage.FirstLoginMessageActivity;
import com.zenlelia.worldbuddy.view.homepage.LoginMessageCodeActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles its own clicks through one onClick switch on view ids. The third-party and
 * password-visibility checkboxes get their own anonymous listeners in initView and initListener.
 */
public class LoginPageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set from the login reply in processData and read later by the profile, coupon and
     * share-coupon requests. It stays 0 until a login succeeds.
     */
    private int userId;
    private ImageView imgFinish, ivImage;
    private EditText etRegistPhone, etRegistYzm;
    private TextView tvLoginMima;
    private CheckBox cbDisplayPassword;
    private TextView tv_message_code_login;
    private TextView tvRegister;
    private Context mContext;
    private String url;
    private LinearLayout llMeWx, llMeQq, llMeWb;
    private CheckBox meWx, meQq, meWb;
    /**
     * Set to "login" by Login(). The ShareSDK listener tests it to tell a login callback from a
     * share callback. Because it is static, every instance of this activity shares it.
     */
    private static String type = "";
    private TextView tvMyRegister;

    private String code;
    /**
     * Read from the two EditTexts by the password watcher and by the login click. Volley's
     * getParams reads them again when it builds the request body, and processData caches the phone
     * and a hash built from both.
     */
    private String etPhone, etMima;
    /**
     * Filled from JPush just before each password login and sent as "registration_id". It is
     * public static, so it keeps the last value across instances.
     */
    public static String registrationId;

    //openinstall需要的参数
    private String s_id;

    /**
     * Copied from the fetched profile. A null value is what sends the user to
     * FirstLoginMessageActivity after the coupon step.
     */
    Object birthday;

    /*三方登录用户信息*/
    private static String openId, userName, userIcon;
    /**
     * Profile data set by processDataMessage. The coupon reply in dataToNetLogin reads its
     * birthday, so this must be set before that reply arrives.
     */
    private AppointMessageBean.DataBean item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener attaches listeners to the views that
        // initView looks up.
        initView();
        initListener();
        //openinstall获取唤醒参数
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        //openinstall获取安装参数
        SharedPreferences sp = getSharedPreferences("openinstalldemo", Context.MODE_PRIVATE);
        // The flag defaults to true, so only the first launch after install queries OpenInstall
        // for install parameters.
        boolean needInstall = sp.getBoolean("needInstall", true);//needInstall为true，首次打开会执行
        if(needInstall) {
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    String channelCode = appData.getChannel();
                    System.out.println("--appData->>"+"channelCode" + appData);
                    String bindData = appData.getData();
                    System.out.println("--->>"+"bindData" + bindData);
                    if(!appData.isEmpty()){

                    }
                }
            });
            // Written as soon as getInstall has been called, without waiting for its callback, so
            // later launches skip the query even if this one never returns data.
            sp.edit().putBoolean("needInstall", false).apply();//保存安装标识，防止重新打开重复获取安装数据
        }
    }

    private void initView() {

        // The layout is set before any findViewById below. initLoc also runs here, so the location
        // permission request starts as the screen is built.
        setContentView(R.layout.activity_mine);

        mContext = this;

        initLoc();

        ivImage = (ImageView) findViewById(R.id.iv_image);

        imgFinish = (ImageView) findViewById(R.id.img_finish);
        etRegistPhone = (EditText) findViewById(R.id.et_regist_phone);
        etRegistYzm = (EditText) findViewById(R.id.et_regist_yzm);
        tvLoginMima = (TextView) findViewById(R.id.tv_login_mima);
        cbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        //验证码登录
        tv_message_code_login = (TextView) findViewById(R.id.tv_message_code_login);
        tv_message_code_login.setOnClickListener(this);

        tvMyRegister = (TextView) findViewById(R.id.tv_my_register);
        tvRegister = (TextView) findViewById(R.id.tv_register);

        //三方合作
        llMeWx = (LinearLayout) findViewById(R.id.ll_me_wx);
        llMeQq = (LinearLayout) findViewById(R.id.ll_me_qq);
        llMeWb = (LinearLayout) findViewById(R.id.ll_me_wb);
        meWx = (CheckBox) findViewById(R.id.me_wx);
        meQq = (CheckBox) findViewById(R.id.me_qq);
        meWb = (CheckBox) findViewById(R.id.me_wb);


        // Each checkbox works as a button. When checked it unchecks itself at once, so the next
        // tap checks it again. That setChecked(false) calls this listener again with isChecked
        // false, which does nothing, so login starts once per tap.
        meWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    //wxLogin
                    meWx.setChecked(false);
                    Toast.makeText(LoginPageActivity.this, "正在登陆,请稍后...", Toast.LENGTH_SHORT).show();
                    Login(Wechat.NAME);
                }
            }
        });
        meQq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //qqLogin
                    meQq.setChecked(false);
                    Toast.makeText(LoginPageActivity.this, "正在登陆,请稍后...", Toast.LENGTH_SHORT).show();
                    Login(QQ.NAME);
                }
            }
        });
        meWb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    //SinaLogin
                    meWb.setChecked(false);
                    Toast.makeText(LoginPageActivity.this, "正在登陆,请稍后...", Toast.LENGTH_SHORT).show();
                    Login(SinaWeibo.NAME);
                }
            }
        });

        /**
         * 隐藏光标
         */
        etRegistPhone.setCursorVisible(false);
        //设置状态栏背景色
        setStatusColor(R.color.fyqlcss);
    }
        /**
         * Asks for fine location through RxPermissions. If it is granted, the LocationManger
         * singleton is set up and started, which gives dataToNetLocation a position to read after
         * login. If it is refused, a dialog offers to cancel (this finishes the activity) or
         * confirm (this opens the app's permission settings through PermissionUtils).
         */
        private void initLoc() {
        RxPermissions rxPermissions = new RxPermissions(LoginPageActivity.this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LocationManger.getInstance().initLoc(LoginPageActivity.this);
                            LocationManger.getInstance().startLocation();
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(LoginPageActivity.this).setTitle("World大师兄").setMessage("请您前往设置打开World大师兄的定位权限，方便您查看附近信息").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionUtils permissionUtils = new PermissionUtils(LoginPageActivity.this);
                                    permissionUtils.jumpPermissionPage();
                                    dialog.dismiss();
                                }
                            }).create();
                            alertDialog.show();
                        }
                    }
                });
    }
    /*
    上传定位信息
     */
    private void dataToNetLocation() {
        // The token comes from the cache that processData has just filled. This method is called
        // only after a successful login.
        String token = CacheUtils.getString(LoginPageActivity.this, "token");
        //获取地图定位按钮的定位
        LatLng end = com.zenlelia.worldbuddy.utils.locatioin.LocationManger.getInstance().getAMapLocation();

        Map<String, String> map = new HashMap<>();
        map.put("longitude", "" + end.longitude);
        map.put("latitude", "" + end.latitude);
        // The token goes in the query string, and the coordinates go as form fields built by
        // string concatenation, for example longitude 116.4 becomes "116.4". The reply is only
        // logged.
        String url = MyUrl.UPDATE_LOCATION + "?token=" + token;
        Log.e("TAG", "个人地址--->" + MyUrl.UPDATE_LOCATION);
        OkHttpUtils.post().url(url)
                .addParams("longitude", "" + end.longitude)
                .addParams("latitude", "" + end.latitude)
                .build().execute(new StringCallback() {

            /**
             * 请求到数据
             */
            @Override
            public void onResponse(String response) {

                try {

                    Log.d("TAG", "上传时间请求成功-------个人地址------------>" + response);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            //请求失败执行的方法
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--个人地址->" + e.getMessage());
            }
        });
    }

    /**
     * 设置状态栏背景
     *
     * @param color
     */

    public void setStatusColor(int color) {
        // From KitKat (API 19) on, the status bar is made translucent first, so the colored view
        // that SystemBarTintManager draws behind it can show through. On older versions the tint
        // calls still run.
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


    /**
     * Changes only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags as they are.
     * "on" ORs the bit in, and "off" ANDs with its complement to clear it.
     */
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

        imgFinish.setOnClickListener(this);
        etRegistPhone.setOnClickListener(this);
        etRegistYzm.setOnClickListener(this);
        // Watches only the password field. It reads both fields on every edit, and once both hold
        // text the login button gets its active background. Nothing here switches the background
        // back.
        etRegistYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                etPhone = etRegistPhone.getText().toString();
                etMima = etRegistYzm.getText().toString();
                if (!TextUtils.isEmpty(etPhone) && !TextUtils.isEmpty(etMima)) {
                    tvMyRegister.setBackgroundResource(R.drawable.img_login);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvLoginMima.setOnClickListener(this);
        tvMyRegister.setOnClickListener(this);
        tvRegister.setOnClickListener(this);


        // Checked shows the password as plain text through HideReturnsTransformationMethod.
        // Unchecked masks it again with PasswordTransformationMethod.
        cbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("TAG", "onCheckedChanged: " + isChecked);
                if (isChecked) {
                    //显示密码
                    etRegistYzm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    etRegistYzm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Views with no case, such as the two EditTexts that are also registered here, fall to
        // default and do nothing.
        switch (v.getId()) {

            case R.id.img_finish:
                LoginPageActivity.this.finish();
                break;

            // Both fields must be non-empty. The password must then be 6 to 15 characters
            // inclusive: 5 characters is rejected and 15 is accepted. Only after these checks does
            // the Volley login request start.
            case R.id.tv_my_register:
                etPhone = etRegistPhone.getText().toString();
                etMima = etRegistYzm.getText().toString();
                isMobile(etPhone);
                boolean mobile1 = true;
                if (TextUtils.isEmpty(etPhone) || TextUtils.isEmpty(etMima)) {
                    Toast.makeText(this, "用户账号或密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    if (!mobile1) {
                        Toast.makeText(this, "电话格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        if (etMima.length() < 6 || etMima.length() > 15) {
                            Toast.makeText(this, "密码长度不对", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                postDataToNet();
                break;

            case R.id.tv_login_mima:
                Intent intent1 = new Intent(LoginPageActivity.this, ForgetPassActivity.class);
                // Opens the forgot-password screen with request code 10 and keeps this activity on
                // the stack.
                startActivityForResult(intent1, 10);
                break;

            case R.id.tv_register:
                // Starts registration and then finishes this activity right away, so this activity
                // will not be there to receive a result for request code 10.
                startActivityForResult(new Intent(LoginPageActivity.this, FreeRegistActivity.class), 10);
                finish();
                break;

            //验证码登录
            case R.id.tv_message_code_login:
                // Switches to the SMS-code login screen and removes this one from the back stack.
                Intent intent = new Intent(this, LoginMessageCodeActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }

    }

    /*
    三方登录
     */
    private void Login(String name) {

        // Must be set before showUser, because the listener callbacks branch on this value.
        type = "login";
        Log.e("TAG", "dddddddddddddddd");
        // ShareSDK looks up the platform by its NAME constant. showUser(null) asks it to authorize
        // and fetch the current account, and the result comes back through mPlatformActionListener
        // rather than as a return value.
        Platform mPlatform = ShareSDK.getPlatform(name);
        mPlatform.setPlatformActionListener(mPlatformActionListener);
        Log.e("TAG", "ccccccccccc");
        mPlatform.showUser(null);
        Log.e("TAG", "bbbbbbbbbbbbbbbbb");

    }

    /**
     * onComplete copies the account's id, name and icon into the static fields that getData posts.
     * It then maps the platform to the backend type code: Wechat is "1", QQ is "2" and SinaWeibo
     * is "3". A platform with any other name sends nothing.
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
                openId = platform.getDb().getUserId();
                userName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();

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

    private String untype;

    private IWXAPI api;

    /**
     * The parameter type hides the static field of the same name, so the value sent is the
     * platform code ("1" to "3") and not "login". Posts the third-party identity to the backend.
     */
    private void getData(String type) {
        String url = MyUrl.SANFANGLOGIN_URL;
        Log.e("TAG", "url======--->" + url);
        OkHttpUtils.post()//
                .url(url)//
                .addParams("third_openid", openId)
                .addParams("u_nickname", userName)
                .addParams("u_img", userIcon)
                .addParams("type", type)
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "三方登录上传后台信息------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            String code = j.getString("code");
                            // This endpoint signals success with the string "000000" rather than a
                            // number. On success the login flag is cached and processData starts
                            // the follow-up requests.
                            if (code.equals("000000")) {
                                CacheUtils.putBoolean(LoginPageActivity.this, "isLogin", true);
                                Toast.makeText(LoginPageActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                processData(response);
                                // setResult and finish run as soon as processData has queued its
                                // requests. The profile, coupon and location callbacks can still
                                // arrive after finishing has begun.
                                setResult(14);
                                finish();
                            } else {
                                String msg = j.getString("msg");
                                Toast.makeText(LoginPageActivity.this, "登陆不成功,请确认是否授权", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private RequestQueue requestQueue;

    /**
     * Reads the JPush registration id so it goes out with the credentials. The RequestQueue is
     * created once, on first use, and reused by later taps.
     */
    private void postDataToNet() {
        Log.e("TAG", "postDataToNet()============");
        //请求网络
        registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.e("1099", "run:--------->registrationId： " + registrationId);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        url = MyUrl.LOGIN_NEW;

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "请求7成功==" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            int code = j.getInt("code");
                            // Unlike the third-party endpoint, this reply carries a numeric code,
                            // and 200 means success. Other codes show a toast and leave the user
                            // on this screen.
                            if (code == 200) {
                                CacheUtils.putBoolean(LoginPageActivity.this, "isLogin", true);
                                Toast.makeText(LoginPageActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
                                processData(response);
                            } else {
                                String msg = j.getString("message");
                                Toast.makeText(LoginPageActivity.this, "登陆不成功,请确认账号密码", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(LoginPageActivity.this, "登录失败 请重试", Toast.LENGTH_SHORT).show();
                // A network or HTTP failure clears the cached login flag, so a failed retry does
                // not leave an earlier "true" in place.
                CacheUtils.putBoolean(LoginPageActivity.this, "isLogin", false);
                Log.e("TAG", "请求不成功==" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("registration_id", registrationId);
                map.put("phone", etPhone);
                map.put("pwd", etMima);
                map.put("u_phone", etPhone);
                map.put("u_pwd", etMima);
                Log.e("TAG", "请功==" + etPhone);
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 解析数据
     */
    private void processData(String json) {
        Log.e("TAG", "processData==");
        NewUserBean userBean = parseJson(json);
        LogUtil.e("code==", code);

        int msg = userBean.getCode();
        Log.e("TAG", "msg===" + msg);
        Log.e("TAG", "processData===");
        if (msg == 200 || msg == 0) { // 0: the third-party reply's code "000000"
            NewUserBean.DataBean member = userBean.getData();
            userId = member.getU_id();

            String token = member.getToken();
            Log.e("TAG", "userId-------------->" + userId);

            //缓存登录的u_id号 type 电话号码 密码的哈希 token
            CacheUtils.putString(LoginPageActivity.this, "u_id", userId + "");
            CacheUtils.putString(LoginPageActivity.this, "token", token);
            CacheUtils.putString(LoginPageActivity.this, "u_type", "1");
            CacheUtils.putString(LoginPageActivity.this, "u_phone", etPhone);
            CacheUtils.putString(LoginPageActivity.this, "u_pdw", CacheUtils.hashPassword(etMima, etPhone));
            // Starts the profile → coupon → navigation chain. It runs asynchronously, so the
            // share-coupon and location requests below are sent without waiting for it.
            dataToNetMessage(userId);


            //openinstall推广逻辑
            if(s_id != null){
                // s_id is non-null only when OpenInstall wake-up data carried a "u_id". In that
                // case the inviter's id is reported together with the new user's id.
                dataToNet();
            }

            // Reads the last position from LocationManger. That position exists only if the
            // location permission was granted in initLoc.
            dataToNetLocation();
        }
    }

    /**
     * Sends a GET with the token and user id in the query string, and an empty params map. Any
     * exception from parsing the reply is caught and printed, which stops the chain before the
     * coupon request.
     */
    private void dataToNetMessage(int u_id) {
        String token = CacheUtils.getString(LoginPageActivity.this, "token");
        Map<String, String> map = new HashMap<String, String>();
        String url = MyUrl.APPOINT_MESSAGE + "?token=" + token + "&u_id="+u_id;
        Log.e("TAG", "约伴详情--->" + MyUrl.APPOINT_MESSAGE);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {

            /**
             * 请求到数据
             */
            @Override
            public void onResponse(String response) {
                try {
                    processDataMessage(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("TAG", "上传时间请求成功-------约伴详情------------>" + response);
            }

            //请求失败执行的方法
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }
    private void processDataMessage(String json) {

        Gson gson = new Gson();
        // Gson maps the profile reply onto AppointMessageBean. The item field then holds the
        // profile data that the coupon step reads for its birthday check.
        AppointMessageBean appointTogetherBean = gson.fromJson(json, AppointMessageBean.class);
        item = appointTogetherBean.getData();
        birthday = item.getBirthday();
        System.out.println("--->>" + birthday);
        dataToNetLogin(); // once the profile (item) is in: its reply reads item


    }

    /**
     * 登录领取优惠卷
     */
    private void dataToNetLogin() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("?u_id=", "520");
        System.out.println("-userId-->>"+userId);
        String url = MyUrl.GET_COUPON_LOGIN;
        Log.e("TAG", "名校师兄--订单--接单判断--->" + url);
        // Sends only the user id as a form field. userId was set by processData before this chain
        // started.
        OkHttpUtils.post().url(url).addParams("u_id",userId+"").build().execute(new StringCallback() {

            /**
             * 请求到数据
             */
            @Override
            public void onResponse(String response) {
                try {
                    boolean iLogin = CacheUtils.getBoolean(LoginPageActivity.this, "isLogin");
                    Log.e("TAG", "获得优惠卷上传时间请求成功------------------->" + response);
                    Log.e("TAG", "islogin------------------->" + iLogin);
                    JSONObject codeJson = new JSONObject(response);
                    int code = codeJson.getInt("code");
                    // A code of 200 means a coupon was granted. The dialog is shown first, and the
                    // choice of next screen is left until it is dismissed. Any other code makes
                    // the same choice at once, without a dialog.
                    if (code == 200) {

                        setResult(14);
                        DialogCoupon();
                        // dia is the field that DialogCoupon has just assigned. Tapping either
                        // image or outside the dialog dismisses it, and that runs this listener.
                        // If birthday is null, the listener opens FirstLoginMessageActivity;
                        // otherwise it just finishes with result 14.
                        dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                birthday = item.getBirthday();
                                System.out.println("--->>" + birthday);
                                if (birthday == null) {
                                    Intent intent1 = new Intent(LoginPageActivity.this, FirstLoginMessageActivity.class);
                                    LoginPageActivity.this.startActivity(intent1);
                                    finish();
                                } else {
                                    setResult(14);
                                    finish();
                                }
                            }
                        });
                    } else {
                        setResult(14);
                        birthday = item.getBirthday();
                        System.out.println("--->>" + birthday);
                        if (birthday == null) {
                            Intent intent1 = new Intent(LoginPageActivity.this, FirstLoginMessageActivity.class);
                            LoginPageActivity.this.startActivity(intent1);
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

            //请求失败执行的方法
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }


    private Dialog dia;
    private void DialogCoupon() {
        // Builds the dialog from the custom style and coupon layout, and stores it in the dia
        // field so the coupon reply can attach its dismiss listener.
        dia = new Dialog(LoginPageActivity.this, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.new_coupon_dialog);
        ImageView imageView = (ImageView) dia.findViewById(R.id.coupon_new);
        ImageView close_coupons = (ImageView) dia.findViewById(R.id.close_coupons);
        imageView.setBackgroundResource(R.drawable.new_coupons);
        //设置点击外部关闭
        dia.setCanceledOnTouchOutside(true);
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The window is centered horizontally (x 0) and moved 40 pixels along y from its gravity
        // position. onWindowAttributesChanged applies the change to the window.
        lp.x = 0;
        lp.y = 40;
        dia.onWindowAttributesChanged(lp);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing triggers any dismiss listener before finish() is called here. The
                // activity may therefore already be finishing, or may have started
                // FirstLoginMessageActivity, when this finish() runs.
                dia.dismiss();
                finish();
            }
        });

        close_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
                finish();
            }
        });
        dia.show();
    }


    /**
     * 分享拿优惠卷
     */
    private void DialogCouponShare() {
        // Uses the same layout and position as DialogCoupon, but with the share-coupon image. Its
        // buttons only dismiss the dialog and leave the activity open.
        dia = new Dialog(LoginPageActivity.this, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.new_coupon_dialog);
        ImageView imageView = (ImageView) dia.findViewById(R.id.coupon_new);
        ImageView close_coupons = (ImageView) dia.findViewById(R.id.close_coupons);
        imageView.setBackgroundResource(R.drawable.new_coupons_share);
        //设置点击外部关闭
        dia.setCanceledOnTouchOutside(true);
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 40;
        dia.onWindowAttributesChanged(lp);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });

        close_coupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        dia.show();
    }

    /**
     * 分享拿优惠卷
     */
    private void dataToNet() {

        // Pairs the logged-in user's id with s_id, the "u_id" taken from OpenInstall wake-up data.
        // The reply is only logged, and JSON errors are caught and printed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("u_id", userId+"");
        map.put("s_id", s_id);
        String url = MyUrl.GET_COUPON_SHARE;
        Log.e("TAG", "名校师兄--订单--接单判断--->" + url);
        OkHttpUtils.post().url(url).params(map).build().execute(new StringCallback() {

            /**
             * 请求到数据
             */
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    j.getString("code").equals("200");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "分享获得优惠卷上传时间请求成功------------------->" + response);
            }

            //请求失败执行的方法
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    /**
     * 解析Json文件
     *
     * @param json
     * @return
     */
    private NewUserBean parseJson(String json) {
        Log.e("TAG", "processData======");
        Gson gson = new Gson();
        NewUserBean userBean = gson.fromJson(json, NewUserBean.class);
        return userBean;
    }

    // 验证电话号码
    private boolean isMobile(String phone) {
        String str = "^[1][0-9][0-9]{9}$";  // 验证手机号
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    //openinstall获取唤醒参数的回调
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            System.out.println("--->>"+"bindData" + bindData);
            Log.d("OpenInstall", "getWakeUp :  = " + appData.toString());


            String code = null;
            try {
                code = new JSONObject(appData.getData()).getString("u_id");
                s_id = code;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the running activity receives a new intent, its wake-up data goes to the same
        // adapter, so s_id can be replaced before login.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter field is cleared when the activity is destroyed. A Volley queue is stopped
        // only if a password login created one; the OkHttp requests started here are not
        // cancelled.
        wakeUpAdapter = null;
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

}
