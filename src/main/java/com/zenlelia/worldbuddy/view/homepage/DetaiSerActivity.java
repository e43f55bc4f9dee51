/*
 * Displays one service case. A WebView loads the case page from a base URL plus the "case_id"
 * extra, while a Volley POST fetches the title and time for the same id, which Gson parses into
 * ServeDetailsBean. The bottom bar handles back, like, collect and share. Like and collect are
 * posted with OkHttpUtils and their UI change is undone on error; collect needs the cached
 * "isLogin" flag and otherwise opens the login page. Share opens a bottom dialog whose buttons
 * call static ShareSDK helpers for WeChat, QQ and Sina Weibo. These helpers and
 * mPlatformActionListener read the static url and type fields, so shares use the page URL set by
 * whichever instance of this activity ran initView last.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ServeDetailsBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PublicStaticData;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Request;

public class DetaiSerActivity extends Activity implements View.OnClickListener {
    private ImageView ivMeBack;
    private TextView tvTatle;
    private TextView tvTatlTime;
    private ImageView ivEcount;
    private ImageView ivLik;
    private CheckBox ivRead;
    private ImageView ivSharecount;
    private WebView wvSerDetails;
    private static final int ANLIONE = 1;  // 点赞
    /**
     * Sent as the like request's type parameter, so the server receives "2".
     */
    private static final int TYPETWO = 2;  // 是否收藏
    private String ma_id, urlContent;
    private ServeDetailsBean bean;
    private RequestQueue requestQueue;
    /**
     * Static so the static share helpers can add the case page link; initView assigns it on every
     * creation.
     */
    private static String url;
    private String picurl = "http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg";

    /**
     * Read by mPlatformActionListener to choose between login and share messages; each share
     * helper sets it to "share" before sharing.
     */
    private static String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            initView();
            initListener();

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the screen closes; the null check covers a
        // queue that getDataFrom never created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setContentView(R.layout.activity_detai_ser);
        ivMeBack = (ImageView) findViewById(R.id.iv_me_back);
        tvTatle = (TextView) findViewById(R.id.tv_tatle);
        tvTatlTime = (TextView) findViewById(R.id.tv_tatl_time);
        ivEcount = (ImageView) findViewById(R.id.iv_ecount);
        ivLik = (ImageView) findViewById(R.id.iv_lik);
        ivRead = (CheckBox) findViewById(R.id.iv_read);
        ivSharecount = (ImageView) findViewById(R.id.iv_sharecount);
        wvSerDetails = (WebView) findViewById(R.id.wv_ser_details);
        // JavaScript and wide-viewport overview mode let the page lay itself out for a
        // desktop-width viewport scaled to the screen.
        WebSettings webSettings = wvSerDetails.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开javaScript脚本
        webSettings.setAllowFileAccess(true);//允许文件访问
        webSettings.setUseWideViewPort(true);//使用宽视口
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        wvSerDetails.setVerticalScrollBarEnabled(false); //去掉滚动条
        // 防止重定向跳转
        wvSerDetails.setWebViewClient(new WebViewClient() {
            //点击网页中连接打开的行为
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Setting any WebViewClient keeps clicked links loading inside this WebView
                // instead of a browser; the super call returns false, so every link loads
                // normally.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // 获取传过来的Id
        ma_id = getIntent().getStringExtra("case_id");
        // The page URL is the base with the case id appended; a missing extra makes string
        // concatenation append the text "null".
        url = MyUrl.SEVERANWV_URL + ma_id;
        wvSerDetails.loadUrl(url);
        // A separate POST to another base URL with the same id supplies the native title and time
        // shown above the page.
        getDataFrom();
        // 修改状态栏颜色
        setStatusColor(R.color.fyqlcss);
    }


    public void setStatusColor(int colors) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so only those versions get a see-through
        // status bar; the tint manager then colours the area behind it.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(colors);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR sets the translucent bit and AND with its complement clears it, leaving the other
        // window flags unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;

        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 设置监听器
     */
    private void initListener() {
        ivMeBack.setOnClickListener(this);
        ivLik.setOnClickListener(this);
        ivRead.setOnClickListener(this);
        ivEcount.setOnClickListener(this);
        ivSharecount.setOnClickListener(this);
    }

    /**
     * 访问网络
     */
    private void getDataFrom() {
        urlContent=MyUrl.SEVERDATABANDING_URL+ma_id;
        // A new queue is made per call and kept in the field so onDestroy can stop it; Volley
        // delivers the callbacks on the main thread, so processData may update views.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest=new StringRequest(com.android.volley.Request.Method.POST, urlContent, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.e("服务案例绑定数据请求成功>>>>>>"+s);
                processData(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged, and the title and time keep their layout defaults.
                Log.e("TAG","不成功=="+volleyError.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * 解析数据
     * @param json
     */
    private void processData(String json) {
        // The JSON must contain a data object, because showData calls getData() without checking
        // it.
        bean=new Gson().fromJson(json, ServeDetailsBean.class);
        showData();
    }
    /**
     * 填充数据
     */
    private void showData() {
        tvTatle.setText(bean.getData().getCase_title());
        tvTatlTime.setText(bean.getData().getCase_time());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.iv_lik:
                // The toast and icon swap happen before the server replies; zanDataToNet swaps the
                // icons back if the request fails.
                Toast.makeText(this, "点赞成功", Toast.LENGTH_SHORT).show();
                // The liked icon replaces the like icon; zanDataToNet's error handler swaps them
                // back.
                ivLik.setVisibility(View.GONE);
                ivEcount.setVisibility(View.VISIBLE);
                // 点赞上传到后台
                zanDataToNet();
                break;
            case R.id.iv_read:
                // 1.如果登录了，调用网络请求数据方法，点亮ivRed图标，上传到后台
                // 2.如果没有登录，跳转到登录页面
                boolean iLogin = CacheUtils.getBoolean(this, "isLogin");
                Log.e("TAG", "iLogin--->===" + iLogin);
                if (iLogin) {
                    // A CheckBox has already toggled when onClick runs, so unchecked here means
                    // the user just cleared it; that case shows a toast and sends the same request,
                    // which the server takes as a toggle.
                    if (!ivRead.isChecked()) {
                        getDataFromImage();
                        Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
                    } else {
                        // 调用收藏网络请求方法
                        getDataFromImage();
                    }
                } else {
                    // Without a login it opens the login page and returns before any request is
                    // sent.
                    Intent intent = new Intent(this, LoginPageActivity.class);
                    startActivity(intent);
                    return;
                }
                break;
            case R.id.iv_sharecount:
            {
                // A new dialog is built on every tap of the share icon; its three buttons share
                // btnlistener.
                final Dialog mCameraDialog = new Dialog(this, R.style.my_dialog);
                LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.layout_camera_control, null);
                root.findViewById(R.id.btn_wx).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_qq).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_wbo).setOnClickListener(btnlistener);
                mCameraDialog.setContentView(root);
                Window dialogWindow = mCameraDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.x = 0; // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                // Makes the bottom-anchored dialog as wide as the screen.
                lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
                root.measure(0, 0);
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.alpha = 100.0f; // 透明度
                dialogWindow.setAttributes(lp);
                // Tapping outside the dialog dismisses it without sharing.
                mCameraDialog.setCanceledOnTouchOutside(true);
                mCameraDialog.show();
                break;
            }
            default:

        }
    }

    /**
     * 监听事件
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    // WeChat gets no title URL here; shareWX links the card to the page through
                    // the static url field instead.
                    shareWX("World大师兄", "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", picurl, null);
                    break;
                case R.id.btn_qq:
                    // QQ receives the page URL as its title link.
                    shareQQ("World大师兄", "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", picurl, url);
                    break;
                case R.id.btn_wbo:
                    // Weibo takes plain text only, so the page URL is appended to the message.
                    shareSina("World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题"+url, null, DetaiSerActivity.this);
                    break;
            }
        }
    };

    /**
     * 收藏案例服务数据到服务器
     */
    private void getDataFromImage() {
        // Collect (or, with the box cleared, uncollect) request: token, c_id as the case id, and
        // fixed type "1" and mold "1". When collecting, the success toast is shown for any
        // response body; a failure sets the box back to what it was.
        final boolean checked = ivRead.isChecked();
        String url = MyUrl.SHOUCANG_URL;
        Log.e("TAG","url--->==="+url);
        String token = CacheUtils.getString(this, "token");
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", token)
                .addParams("c_id", ma_id)
                .addParams("type", "1")
                .addParams("mold", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","请求失败--->"+e.getMessage());
                        ivRead.setChecked(!checked);
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "案例服务收藏------------------->" + response);
                        if (checked) {
                            Toast.makeText(DetaiSerActivity.this, "收藏案例服务成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * 点赞数据到服务器
     */
    private void zanDataToNet() {
        // The like request sends the token, the case id as "id" and type "2"; success only logs,
        // and an error restores the like icon.
        String token = CacheUtils.getString(this, "token");
        String url=MyUrl.DIANZAN_URL;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", token)
                .addParams("id", ma_id)
                .addParams("type", String.valueOf(TYPETWO))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","请求失败--->"+e.getMessage());
                        ivEcount.setVisibility(View.GONE);
                        ivLik.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "点赞上传后台成功------------------->" + response);
                    }
                });

    }

    /**
     * share to WeChat 微信分享
     */
    public static void shareWX(String title, String content, String PicUrl, String titleUrl) {
        // Set before sharing so the listener logs the outcome as a share.
        type = "share";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl);
        }
        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }
        // A webpage-type share makes the WeChat card open the static url, the page this screen
        // loaded.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The shared static listener is attached before each share, so every platform reports to
        // the same callbacks.
        wechat.setPlatformActionListener(mPlatformActionListener);
        wechat.share(sp);
    }
    /**
     * share to QQ qq分享
     */
    public static void shareQQ(String title, String content, String PicUrl, String titleUrl) {
        type = "share";
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl);
        }
        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }
        // No share type is set for QQ; the title link and image URL carry the page and picture.
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(mPlatformActionListener);
        qq.share(sp);
    }
    /**
     * share to Sina 新浪微博分享
     */
    public static void  shareSina(String text, String title, Context context) {
        type = "share";
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(mPlatformActionListener);
        weibo.share(sp);
        // The toast depends only on whether the Weibo client is installed, not on the share
        // outcome, which goes to mPlatformActionListener.
        Platform sina_weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        if (sina_weibo.isClientValid()) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "未安装新浪微博", Toast.LENGTH_SHORT).show();
        }
        if (sina_weibo.isAuthValid()) {
            // When an authorization is stored, it is removed and cookies are cleared on authorize,
            // so the next share has to sign in again.
            sina_weibo.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }
    /**
     * 调用第三方回调 登录成功还是分享成功在此获取
     */
    public static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            // The static type field picks the message; the login branch logs the user id, name and
            // icon that the platform stored.
            if (type.equals("login")) {
                Log.e("TAG", "登录成功");
                Log.e("TAG", platform.getDb().getUserId());
                Log.e("TAG", platform.getDb().getUserName());
                Log.e("TAG", platform.getDb().getUserIcon());
            } else {
                Log.e("onComplete", "分享成功");
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // The error is logged once on its own and once more with a login or share label.
            Log.e("onError", "" + throwable.toString());
            if (type.equals("login")) {
                Log.e("onError", "登录失败" + throwable.toString());
            } else {
                Log.e("onError", "分享失败" + throwable.toString());
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // A cancel is only logged, with the same login or share choice.
            if (type.equals("login")) {
                Log.e("onCancel", "登录取消");
            } else {
                Log.e("onCancel", "分享取消");
            }
        }
    };

}
