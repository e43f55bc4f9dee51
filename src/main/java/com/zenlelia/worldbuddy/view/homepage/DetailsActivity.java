/*
 * Shows the detail page of one customized service. The service id, title and image path arrive as
 * intent extras, a Volley GET fetches the service's JSON for its price, and a WebView loads the
 * page for the same id. The returned price fills the bottom bar and gates the booking button,
 * which opens PayActivity when the cached isLogin flag is true and the login page otherwise. The
 * share button opens a bottom dialog whose three buttons call static helpers for WeChat, QQ and
 * Sina Weibo. These read the static customUrl and set the static type, which the single static
 * listener checks to log either a login or a share outcome.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.CustomDelBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PublicStaticData;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;

import java.util.HashMap;

/**
 * ...定制服务详情页面.
 */
public class DetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Image URL handed to the WeChat and QQ share helpers as the shared picture; the Weibo helper
     * is called without it.
     */
    private String picurl = "http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg";
    /**
     * webview 地址
     */
    private static String customUrl;
    /**
     * 定制服务顶部影题
     */
    private TextView tvTatle;
    /**
     * 定制服务顶部分享
     */
    private TextView tvPlanShare;
    /**
     * 底部的价格
     */
    private TextView tvPrice;
    /**
     * 底部的立即预约
     */
    private TextView tvMyOlder;
    /**
     * web 视图
     */
    private WebView wvDetails;
    /**
     * 返回键
     */
    private ImageView ivPlanBack;
    /**
     * 定制服务详情接口
     */
    private String url;
    /**
     *定制服务 id
     */
    private String ma_id;
    /**
     *定制服务 价格
     */
    private String ma_price;
    /**
     *定制服务 路径
     */
    private String ma_path;
    /**
     *定制服务 标题
     */
    private String ma_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // ma_id must be read before the next two calls, because both build their URLs by appending
        // it; a missing extra gives null, which string concatenation turns into the text "null".
        ma_id = getIntent().getStringExtra("ma_id");
        // The request is sent before the views exist. This works because Volley delivers the
        // response later on the main thread, after initView has assigned tvPrice, which
        // processData writes to.
        getDataFromDetails();
        initView();
        // The title and image path are only used by this method and by later clicks, so reading
        // them after initView is enough.
        ma_title = getIntent().getStringExtra("ma_title");
        ma_path = getIntent().getStringExtra("ma_path");
        tvTatle.setText(ma_title);
        tvTatle.setMaxEms(12);
        tvTatle.setSingleLine(true);
        // valueOf("END") resolves to TruncateAt.END, so with one line and at most 12 ems a long
        // title is cut and ends in an ellipsis.
        tvTatle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        tvTatle.setTextColor(Color.WHITE);
    }


    private void initView() {
        setContentView(R.layout.activity_customize_details);
        tvTatle = (TextView) findViewById(R.id.tv_tatle);
        ivPlanBack = (ImageView) findViewById(R.id.iv_plan_back);
        tvPlanShare = (TextView) findViewById(R.id.tv_plan_share);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMyOlder = (TextView) findViewById(R.id.tv_my_older);
        wvDetails = (WebView) findViewById(R.id.wv_details);
        WebSettings webSettings = wvDetails.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom comes from the built-in controls enabled on the next line, while their
        // on-screen buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        /**
         * 缩放操作
         */
        webSettings.setUseWideViewPort(true);
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        wvDetails.setVerticalScrollBarEnabled(false);
        wvDetails.setWebViewClient(new WebViewClient() {
            @Override
            // 点击网页上的链接，还是在当前的 webview 打开
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // customUrl is static, so the share listener sets it again from this page's ma_id before
        // the static share helpers read it.
        customUrl = MyUrl.CUSTOMDETAILSWV_URL + ma_id;
        // 设置默认加载的界面
        wvDetails.loadUrl(customUrl);


        tvTatle.setOnClickListener(this);
        ivPlanBack.setOnClickListener(this);
        tvPlanShare.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        tvMyOlder.setOnClickListener(this);
        // Tints the status bar with the page's colour resource once the views are in place.
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * 状态栏
     */
    public void setStatusColor(int code) {
        // On API 19 and above the status bar is made translucent first, so the tint applied below
        // can show behind it; on older versions only the tint manager calls run.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        //色值
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(code);
        Log.e("TAG", "5");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets, and AND with the complement clears, only the translucent-status bit,
            // leaving every other window flag as it was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited params take effect only when they are written back to the window.
        win.setAttributes(winParams);
    }


    /**
     * 请求定制服务详情数据
     */
    private void getDataFromDetails() {
        final String url = MyUrl.CUSTOMURL + ma_id;

        // A new queue is created for each call and stopped in both callbacks, so it serves exactly
        // this one request.
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "url" + url);
                        Log.e("TAG", "ma_id==" + ma_id);
                        Log.e("TAG", "定制服务详情页面请求成功==" + response);
                        requestQueue.stop();
                        // If this callback never runs, for example on the error path, ma_price
                        // stays null and the booking button shows a toast instead of opening
                        // payment.
                        processData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "不成功==" + error.getMessage());
                requestQueue.stop();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 处理返回的json数据
     *
     * @param json
     */
    private void processData(String json) {
        Gson gson = new Gson();
        // Gson maps the JSON onto CustomDelBean and the price is read from its data object; a
        // price of 199 is shown as "价格 : $ 199 美元".
        CustomDelBean responseinfo = gson.fromJson(json, CustomDelBean.class);
        CustomDelBean.DataBean datainfo = responseinfo.getData();
        ma_price = datainfo.getMa_price();
        tvPrice.setText("价格 : $ " + ma_price + " 美元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the title does nothing.
            case R.id.tv_tatle:
                break;
            case R.id.iv_plan_back:
                finish();
                break;
            case R.id.tv_plan_share:
                // 分享
                final Dialog mCameraDialog = new Dialog(this,
                        R.style.my_dialog);
                LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.layout_camera_control, null);
                root.findViewById(R.id.btn_wx).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_qq).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_wbo).setOnClickListener(btnlistener);
                mCameraDialog.setContentView(root);
                Window dialogWindow = mCameraDialog.getWindow();
                // The dialog sits at the bottom edge, spans the full screen width, and takes its
                // height from the content measured with unspecified size specs.
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.x = 0; // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
                root.measure(0, 0);
                lp.height = root.getMeasuredHeight();
                lp.alpha = 9f; // 透明度
                dialogWindow.setAttributes(lp);
                // Tapping outside the dialog closes it; the share buttons themselves do not
                // dismiss it.
                mCameraDialog.setCanceledOnTouchOutside(true);
                mCameraDialog.show();
                break;
            case R.id.tv_my_older:
                // 我要预约
                if (ma_price == null) {
                    Toast.makeText(this, "价格获取失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The login check happens only once a price is known; without a login the user is
                // sent to the login page, and this page stays open.
                boolean isLogin = CacheUtils.getBoolean(this, "isLogin");
                if (isLogin) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("ma_id", ma_id);
                    intent.putExtra("name", ma_title);
                    //定制服务的展示图
                    intent.putExtra("image", ma_path);
                    // ma_price is set only by processData. The check above keeps a null price
                    // from reaching the payment page.
                    intent.putExtra("price", ma_price);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginPageActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            customUrl = MyUrl.CUSTOMDETAILSWV_URL + ma_id;
            switch (v.getId()) {
                case R.id.btn_wx:
                    // WeChat gets no title link here; shareWX puts the page link into setUrl from
                    // the static customUrl.
                    shareWX(ma_title, "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", picurl, null);
                    break;

                case R.id.btn_qq:
                    // QQ receives the page address as the title link.
                    shareQQ(ma_title, "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", picurl, customUrl);
                    break;

                case R.id.btn_wbo:
                    // Weibo has no separate link field in this call, so the page address is
                    // appended to the share text and the title is null.
                    shareSina("World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题" + customUrl, null, DetailsActivity.this);
                    break;
            }
        }
    };


    // 判断类型是否为login，这个是全局变量
    private static String type = "";

    // 分享回调方法。
    public static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            // Each share helper sets type to share before sharing, so callbacks from those shares
            // take the else branch and only log.
            if (type.equals("login")) {
                Log.e("TAG", "登录成功");
                // 打印用户信息
                Log.e("TAG", plat.getDb().getUserId());
                Log.e("TAG", plat.getDb().getUserName());
                Log.e("TAG", plat.getDb().getUserIcon());
            } else {
                Log.e("onComplete", "分享成功");
            }
        }

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            // The error is logged once unconditionally, then again with a login or share label.
            Log.e("onError", t.toString() + "");
            if (type.equals("login")) {
                Log.e("onError", "登录失败" + t.toString() + "");
            } else {
                Log.e("onError", "分享失败" + t.toString() + "");
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (type.equals("login")) {
                Log.e("onCancel", "登录取消");
            } else {
                Log.e("onCancel", "分享取消");
            }
        }
    };

    // 微信分享
    public static void shareWX(String title, String text, String PicUrl,
                               String titleUrl) {
        // Set before sharing so the listener logs the result as a share.
        type = "share";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        if (titleUrl != null)
            sp.setTitleUrl(titleUrl); // 标题的超链接
        if (PicUrl != null)
            sp.setImageUrl(PicUrl);// 图片
        // A webpage share uses the URL set below, which comes from the static customUrl rather
        // than from any parameter, so callers must set customUrl first, as btnlistener does.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(customUrl);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform WX = ShareSDK.getPlatform(Wechat.NAME);
        // The same static listener is attached to every platform, so callbacks from any of them
        // follow the same type check.
        WX.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        // 执行分享
        WX.share(sp);
    }

    // 手机QQ分享
    public static void shareQQ(String title, String text, String PicUrl,
                               String titleUrl) {
        // QQ gets no webpage share type or URL of its own; the page link travels only as titleUrl.
        type = "share";
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        if (titleUrl != null)
            sp.setTitleUrl(titleUrl); // 标题的超链接
        if (PicUrl != null)
            sp.setImageUrl(PicUrl);// 图片网络url地址
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        // 执行分享
        qq.share(sp);
    }

    /* 新浪微博 */
    public static void shareSina(String text, String title, Context context) {
        type = "share";
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调

        // The share is issued before the client check below; its actual result arrives later
        // through mPlatformActionListener.
        sina.share(sp);

        Platform sina_weibo = ShareSDK
                .getPlatform(context, SinaWeibo.NAME);

        // The toast depends only on whether the Weibo client is installed, not on the share's
        // outcome.
        if (sina_weibo.isClientValid()) { // 判断新浪微博客户端是否已存在进行分享
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "未安装新浪微博", Toast.LENGTH_SHORT).show();
        }
        // When an authorization is stored, it is removed right after sharing, so the Weibo account
        // is not kept once this share is done.
        if (sina_weibo.isAuthValid()) { // 如果授权，就去除授权。
            sina_weibo.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }
}
