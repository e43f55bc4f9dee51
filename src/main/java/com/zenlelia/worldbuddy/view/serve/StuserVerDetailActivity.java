/*
 * Shows one service's detail page. The page loads a web view, with the saved token in its URL and
 * a JavaScript bridge, and also posts f_id and the token to fetch service data, which decides
 * whether the price bar and the release button show. Clicks go to the login screen, to a payment
 * screen chosen by f_type, or to a bottom dialog that shares through the static ShareSDK helpers.
 * Static fields carry state between parts: stuserUrl and shareUrl are set in initView and read by
 * the WebViewClient and the share helpers, type steers the share listener, and isfish triggers a
 * reload on restart. initJSAPI must run before initView, and initView before getDataFrom.
 */
package com.zenlelia.worldbuddy.view.serve;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.severBean.StudentDetailsBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.JSAPI;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PublicStaticData;
import com.zenlelia.worldbuddy.view.Strategypage.StudentPayActivity;
import com.zenlelia.worldbuddy.view.Strategypage.TecherPayActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Request;

/*
* 服务详情的功能
* */
public class StuserVerDetailActivity extends Activity implements View.OnClickListener {

    private TextView tvTatle;
    private ImageView ivPlanBack;
    private TextView tvPlanShare;
    private TextView tvPrice;
    private TextView tvMyOlder;
    private WebView wvStuserDetails;
    private RelativeLayout rlShared;
    private Button tvReleasle;

    /**
     * Default image URL passed to the WeChat and QQ shares; the Weibo share sends text only.
     */
    private  String picurl = "http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg" ;

    /**
     * Filled by processData from the detail response and null until that response arrives.
     */
    private StudentDetailsBean bean;
    private String f_price;
    /**
     * Read from the intent in initView; it is sent to the detail API, put into both page URLs and
     * passed on to the payment screens.
     */
    private String f_id;
    /**
     * Chooses the payment screen in onClick: "0" for student, "1" for teacher. It stays null until
     * data loads, so an early pay click does nothing.
     */
    private String f_type;
    private String pay;
    private String mark;
    /**
     * Static, with the token included, and used by the WebViewClient as the reference host for
     * deciding which links stay inside the app.
     */
    private static String stuserUrl;
    /**
     * Same page address without the token, so shared links carry no login token.
     */
    private static String shareUrl;
    private String name;
    private String image;

    /**
     * Read and cleared in onRestart; when true, the insurance page is reloaded with the current
     * token.
     */
    public static boolean isfish =false;
    private JSAPI mJsapi;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which registers mJsapi with the WebView; registering it first
        // would hand the page a null bridge object.
        initJSAPI();


        //初始化view
        initView();
        // Runs after initView because the request posts f_id, which initView reads from the
        // intent.
        getDataFrom();
        //获得传过来的数据
        name = getIntent().getStringExtra("name");
        image = getIntent().getStringExtra("image");

        //设置头部名字
        tvTatle.setText(name);
    }

    /**
     * Gives the bridge this activity and the handler, so page calls can be routed back through
     * handleMessage.
     */
    private void initJSAPI() {
        mJsapi = JSAPI.getInctance();
        mJsapi.setActivity(this);
        mJsapi.setHandler(handler);
    }


    /*
     * JSAPI调用在主线程
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                wvStuserDetails.loadUrl("javascript:ValidateLogon('" + msg.obj + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*
     * 初始化view
     * */
    private void initView() {

        // Must run before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_stuser_ver_detail);
        tvTatle = (TextView) findViewById(R.id.tv_tatle);
        ivPlanBack = (ImageView) findViewById(R.id.iv_plan_back);
        tvPlanShare = (TextView) findViewById(R.id.tv_plan_share);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMyOlder = (TextView) findViewById(R.id.tv_my_older);
        //显示H5页面
        wvStuserDetails = (WebView) findViewById(R.id.wv_stuser_details);
        rlShared = (RelativeLayout) findViewById(R.id.rl_shared);
        tvReleasle = (Button) findViewById(R.id.tv_releasle);

        WebSettings webSettings = wvStuserDetails.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        // A wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //取消滚动条
        wvStuserDetails.setVerticalScrollBarEnabled(false);

        // Exposes the bridge to page scripts under the global name Android.
        wvStuserDetails.addJavascriptInterface(mJsapi, "Android");

        wvStuserDetails.setWebChromeClient(new WebChromeClient());
        wvStuserDetails.setWebViewClient(new WebViewClient(){
            // Alternates between 0 and 1 so that, while logged out, only every other intercepted
            // link opens the login screen.
            int  loginOpened =0;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Login state is read fresh on each navigation, so logging in elsewhere takes
                // effect on the next link.
                if( CacheUtils.getBoolean(StuserVerDetailActivity.this,"isLogin")){
                    loginOpened=0;
                    boolean handled = true;
                    // The exact insurance page gets its last five characters, ".html", cut off and
                    // the token placed before a new suffix, e.g. ".../defaults.html" becomes
                    // ".../defaults?token=abc.html". handled stays true, so only this rewritten
                    // URL loads.
                    if("http://api.studyhelp.example/home/Insurance/defaults.html".equals(url)){
                        //截取掉后缀，带上token
                        String myUrl = url.substring(0, url.length() - 5);
                        String tokenUrl = myUrl+"?token="+ CacheUtils.getString(StuserVerDetailActivity.this,"token")+".html";
                        view.loadUrl(tokenUrl);
                        handled = true;
                    }else if (!Uri.parse(stuserUrl).getHost().equals(Uri.parse(url).getHost())
                            && !"api.studyhelp.example".equals(Uri.parse(url).getHost())) {
                        // 其他网站的链接在应用外打开，不带JSAPI
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }else {
                        // Links on known hosts fall back to the default result so the WebView
                        // loads them itself.
                        handled = super.shouldOverrideUrlLoading(view, url);
                    }
                    return handled;
                }else {
                    // 未登录时进入登录页
                    if (loginOpened == 0) {
                        Intent intent = new Intent(StuserVerDetailActivity.this, LoginPageActivity.class);
                        startActivity(intent);
                        loginOpened = 1;
                        finish();
                    } else {
                        loginOpened = 0;
                    }
                    return true;
                }
            }
        });
        //获取传递过来的值f_id
        f_id = getIntent().getStringExtra("f_id");

        // 加载地址
        //显示页面
        stuserUrl = MyUrl.SEVERSTUDENTWV_URL+f_id+"&token="+ CacheUtils.getString(this,"token");
        shareUrl = MyUrl.SEVERSTUDENTWV_URL+f_id;
        wvStuserDetails.loadUrl(stuserUrl);
        //初始化点击事件
        tvTatle.setOnClickListener(this);
        ivPlanBack.setOnClickListener(this);
        tvPlanShare.setOnClickListener(this);
        tvMyOlder.setOnClickListener(this);
        rlShared.setOnClickListener(this);
        tvReleasle.setOnClickListener(this);
        // Applied last, once the layout is set, so the tint view attaches to the finished window.
        setStatusColor(R.color.fyqlcss);
    }


    /**
     * 设置状态栏的颜色（设置纯色或图片）
     */
    public void setStatusColor(int color){
        // Only on API 19 and above is the status bar made translucent so the tint shows through;
        // older versions just enable the tint manager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);

        Log.e("TAG", "4");
        // 使用自己的颜色
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
}


    //需要设置透明状态栏的界面可以调用该方法
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The flag is set with OR and cleared with AND-NOT so other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // 只是设置状态栏颜色透明，导航栏没有效果
        if (on) {
            // 半透明
            winParams.flags |= bits;
        } else {
            // 关闭半透明
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Posts f_id and the token as form parameters. A failure only logs and shows a toast, leaving
     * the price bar as the layout defines it; a success passes the raw body to processData.
     */
    private void getDataFrom() {
        String url = MyUrl.SEVERSTUDELWV_URL;
        Log.e("TAG", "url======--->" + url);
        //开启联网请求数据
        OkHttpUtils.post()
                .url(url)
                .addParams("f_id",f_id)
                .addParams("token", CacheUtils.getString(this,"token"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(StuserVerDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "服务购买请求成功------------------->" + response);
                        //解析json
                        processData(response);
                    }
                });
    }

    //解析json
    private void processData(String s) {
        // Gson maps the JSON onto StudentDetailsBean; malformed JSON throws, and nothing here
        // catches it.
        bean = new Gson().fromJson(s, StudentDetailsBean.class);
        Log.e("TAG", "2");
        //显示其他
        showData();
    }

    //显示端口的数据
    private void showData() {
        // mark and pay must be non-null, since equals is called on them.
        f_price = bean.getData().getF_price();
        f_type = bean.getData().getF_type();
        pay = bean.getData().getPay();
        mark = bean.getData().getMark();
        Log.e("TAG", "3");
        //要根据数据来显示
        if(mark.equals("D")) {
            // 根据pay是否显示价格
            if(pay.equals("PAYABLE")) {
                //设置价格
                rlShared.setVisibility(View.VISIBLE);
                tvPrice.setText("价格 : $ " + f_price + " 美元");
            }else if(pay.equals("NON PAYABLE")){
                //不显示，说明不需要付钱
                rlShared.setVisibility(View.GONE);
            }
        }else if(mark.equals("R")){
            tvReleasle.setVisibility(View.VISIBLE);
            rlShared.setVisibility(View.GONE);
        }
        Log.e("TAG", "4");
        // The pay check runs again after the mark block, so pay has the final say on the price
        // bar. For example, mark "R" with pay "PAYABLE" shows the release button and also the bar
        // with the price. Any other pay value leaves the bar as the mark block set it.
        if(pay.equals("PAYABLE")) {
            //设置价格
            rlShared.setVisibility(View.VISIBLE);
            tvPrice.setText("价格 : $ " + f_price + " 美元");
        }else if(pay.equals("NON PAYABLE")){
            //不显示，说明不需要付钱
            rlShared.setVisibility(View.GONE);
        }
        Log.e("TAG", "5");

    }



    @Override
    public void onClick(View v) {
        // Read on every click, so a login finished elsewhere counts at once.
        boolean isLogin = CacheUtils.getBoolean(this,"isLogin");
        switch (v.getId()){
            //返回
            case R.id.iv_plan_back:
                finish();
                break;
            //立即发布
            case R.id.tv_releasle:
                // 未登录进入登录
                if(!isLogin){
                    Intent intent = new Intent(this,LoginPageActivity.class);
                    startActivity(intent);
                }
                break;
            //分享功能
            case R.id.tv_plan_share:
                initShare();
                break;
            //付款
            case R.id.tv_my_older:
                // 未登录进入登录
                if(isLogin){
                    //根据type跳转到不同的界面
                    if("0".equals(f_type)){
                        Intent intent = new Intent(this,StudentPayActivity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("image",image);
                        intent.putExtra("price",f_price);
                        intent.putExtra("f_id",f_id);
                        startActivity(intent);
                    }else if("1".equals(f_type)){
                        Intent intent = new Intent(this,TecherPayActivity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("image",image);
                        intent.putExtra("price",f_price);
                        intent.putExtra("f_id",f_id);
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(this,LoginPageActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    //分享功能
    // 初始化分享提示框
    private void initShare() {
        // A bottom dialog at full screen width, whose height comes from measure(0, 0), i.e.
        // unspecified bounds, so it wraps its content.
        final Dialog shareDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_camera_control, null);
        root.findViewById(R.id.btn_wx).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_qq).setOnClickListener(btnlistener);
        root.findViewById(R.id.btn_wbo).setOnClickListener(btnlistener);
        shareDialog.setContentView(root);
        Window dialogWindow = shareDialog.getWindow();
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
        shareDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        shareDialog.show();
    }

    /**
     * WeChat gets a null title link because shareWX sets the page URL itself, QQ gets shareUrl as
     * its title link, and Weibo gets shareUrl added to the text with a null title.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    shareWX(name,
                            "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题",picurl,null);
                    break;
                case R.id.btn_qq:
                    shareQQ(name,
                            "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题",picurl,shareUrl);
                    break;
                case R.id.btn_wbo:
                    shareSina("World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题"+shareUrl,null,StuserVerDetailActivity.this);
                    break;
                default:
                    break;
            }
        }

    };
    /*
    * 分享的平台监听类
    * */
    public static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            // 成功回调监听

            // 区别是登录还是分享
            if (type.equals("login")) {
                //登录成功
                Log.e("TAG","登录成功");
                // 第三方获取到的账号ID
                Log.e("TAG", platform.getDb().getUserId());
                //第三方获取到的账号名称
                Log.e("TAG", platform.getDb().getUserName());
                //第三方获取到的图片地址
                Log.e("TAG", platform.getDb().getUserIcon());
            } else {
                //分享成功
                Log.e("onComplete","分享成功" );
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // 失败回调监听
            Log.e("onError",throwable.toString()+"");
            // 区别是登录还是分享
            if (type.equals("login")) {
                //登录失败
                Log.e("onError","登录失败"+throwable.toString() );
            } else {
                //分享失败
                Log.e("onError","分享失败"+throwable.toString() );
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // 取消回调监听

            // 区别是登录还是分享
            if (type.equals("login")) {
                //登录取消
                Log.e("onCancel","登录取消" );
            } else {
                //分享取消
                Log.e("onCancel","分享取消" );
            }
        }
    };
    /**
     * Set by each share helper before calling the platform, so the listener can tell login
     * callbacks from share callbacks.
     */
    private static String type = "";

    /*
    * 分享功能
    * */
    public static void shareWX(String title, String content, String PicUrl,
                               String titleUrl) {

        type = "share";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl); // 标题的超链接
        }
        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareUrl);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        // 执行图文分享
        wx.share(sp);
    }

    /**
     * No share type or page URL is set, so the link reaches QQ only through titleUrl.
     */
    public static void shareQQ(String title, String content, String PicUrl,
                               String titleUrl) {

        type = "share";
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl); // 标题的超链接
        }
        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(mPlatformActionListener);
        qq.share(sp);

    }

    // 分享到微博
    @SuppressWarnings("deprecation")
    public static void shareSina(String text, String title, Context context) {
        type = "share";

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        weibo.share(sp);
        Platform sina_weibo1 = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        if (sina_weibo1.isClientValid())// 判断手机是否安装客户端
        {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "未安装新浪微博", Toast.LENGTH_SHORT).show();
        }
        if (sina_weibo1.isAuthValid())// 退出授权登录
        {
            sina_weibo1.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }

    /*
    * 当回到该界面时为已登录界面就  reload  webview
    * */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(isfish){
            String url = "http://api.studyhelp.example/home/Insurance/defaults?token="
                    +CacheUtils.getString(this,"token")+".html";
            wvStuserDetails.loadUrl(url);
        }
        isfish = false;
    }
}
