/*
 * Shows one article by its ra_id, passed in as an intent extra. The article body loads into a
 * WebView from one URL, while a Volley POST to a second URL fetches the title and time for the
 * header. The header buttons send a like, toggle a favourite on the server (logged-in users only,
 * otherwise the login screen opens), or open a bottom dialog that shares through WeChat, QQ or
 * Weibo via ShareSDK. The share methods are static and read the static fields url and type. url
 * holds the page address that the most recent instance loaded in initView.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonParseException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.strategyBean.NewsAndBigBrotherBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PublicStaticData;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 新闻和大佬详情
 */
public class StartegyDetailActivity extends Activity implements View.OnClickListener{

    private static final int ANLITWO=2;
    private ImageView ivMeBack;
    private TextView tvSdTat,tvSdTime;
    private ImageView ivSdLike;
    private CheckBox ivSdRead;
    private ImageView ivSdShare;
    private WebView wvDetails;
    private ImageView ivSdLik;

    private String urlBigBrother;
    private NewsAndBigBrotherBean bean;
    /**
     * Taken from the intent and appended to both detail URLs. It is also sent as c_id when
     * favouriting and as id when liking.
     */
    private String ra_id;
    /**
     * Used only as the share title for WeChat and QQ.
     */
    private String title;
    /**
     * A fixed image address sent as the share picture for WeChat and QQ.
     */
    private String picurl="http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg";
    /**
     * Static so the static share methods can use it as the shared link. Creating another instance
     * overwrites it.
     */
    private static String url;
    private static final int TYPEONE=1;
    /**
     * A static flag that the share methods set to "share". mPlatformActionListener checks it for
     * "login" to choose which message to log.
     */
    private static String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();

        // initView does not need the title, so it can be read afterwards. The share buttons use it
        // later.
        title = getIntent().getStringExtra("title");


    }

    /**
     * The order matters here. The content view must exist before the lookups, and ra_id must be
     * read before both URLs are built and loaded.
     */
    private void initView() {
        setContentView(R.layout.activity_startegy_detail);
        tvSdTat = (TextView) findViewById(R.id.tv_sd_tat);
        tvSdTime = (TextView) findViewById(R.id.tv_sd_time);
        ivMeBack = (ImageView) findViewById(R.id.iv_me_back);
        ivSdLike = (ImageView) findViewById(R.id.iv_sd_like);
        ivSdRead = (CheckBox) findViewById(R.id.iv_sd_read);
        ivSdShare = (ImageView) findViewById(R.id.iv_sd_share);
        wvDetails = (WebView) findViewById(R.id.wv_details);
        ivSdLik = (ImageView) findViewById(R.id.iv_sd_lik);

        WebSettings webSettings = wvDetails.getSettings();
        //支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持viewport
        webSettings.setUseWideViewPort(true);
        //设置自适应屏幕两者合用
        webSettings.setLoadWithOverviewMode(true);

        //取消滚动条
        wvDetails.setVerticalScrollBarEnabled(false);
        // Calling the WebViewClient default keeps link navigation inside this WebView instead of
        // handing it to another app.
        wvDetails.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //新闻id
        ra_id = getIntent().getStringExtra("ra_id");
        //请求数据
        url = MyUrl.NEWSBIGBROTHER_URL +ra_id;

        wvDetails.loadUrl(url);

        getDataFrom();

        setStatusColor(R.color.fyqlcss);
        Log.e("TAG","1");
    }

    // 设置状态栏颜色, 调用这个方法
    public void setStatusColor(int color) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19. Below that, only the tint manager runs.
        if (Build.VERSION.SDK_INT >= 19)
            setTranslucentStatus(true);
        Log.e("TAG","2");
        // The tint manager colours the status-bar area with the given colour resource, once
        // tinting is enabled.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR-ing sets the translucent bit, and AND-ing with its complement clears it; other window
        // flags are left unchanged either way.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initListener() {
        ivMeBack.setOnClickListener(this);
        ivSdLike.setOnClickListener(this);
        ivSdLik.setOnClickListener(this);
        ivSdRead.setOnClickListener(this);
        ivSdShare.setOnClickListener(this);
    }


    /**
     * Creates a new Volley queue for this single POST. Both callbacks stop the queue once the one
     * request has finished.
     */
    private void getDataFrom() {
        //拼接url
        urlBigBrother =MyUrl.NEWSBBROTHER_URL +ra_id;
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, urlBigBrother, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("新生和分享详情页面请求成功---" +response);
                requestQueue.stop();
                //解析数据
                processData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("TAG","不成功=="+volleyError.getMessage());
                requestQueue.stop();
            }
        });
        //将stringRequest 对象添加到 requestQueue中
        requestQueue.add(stringRequest);
    }

    /**
     * If parsing fails or data is missing, the header text is left unset while the WebView still
     * shows the body.
     */
    private void processData(String json) {
        try {
            bean = new Gson().fromJson(json, NewsAndBigBrotherBean.class);
        } catch (JsonParseException e) {
            Log.e("TAG", "解析失败--->" + e.getMessage());
            return;
        }
        if (bean == null || bean.getData() == null) {
            return;
        }
        //填充页面
        showData();
    }

    /**
     * The title is kept to one line of about 12 ems, with an ellipsis where it is cut.
     */
    private void showData() {
        tvSdTat.setText(bean.getData().getRa_title());
         //文本显示的样式
        tvSdTat.setMaxEms(12);
        tvSdTat.setSingleLine(true);
        // valueOf("END") yields TextUtils.TruncateAt.END.
        tvSdTat.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        tvSdTime.setText(bean.getData().getRa_time());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_me_back:
                finish();
                break;
            // Swaps the outline icon for the filled one and shows the toast before the server
            // replies. ivSdLike is also registered, but no case handles it, so tapping it falls to
            // default and does nothing.
            case R.id.iv_sd_lik:
                Toast.makeText(StartegyDetailActivity.this,"点赞成功",Toast.LENGTH_SHORT).show();
                ivSdLik.setVisibility(View.GONE);
                ivSdLike.setVisibility(View.VISIBLE);
                zanDataToNet();
                break;
            // A CheckBox flips its own checked state before this listener runs. The branches
            // therefore see the new state, and both send the same request.
            case R.id.iv_sd_read:
                //判断是否登录，登录点击收藏后数据提交服务器
                boolean iLogin = CacheUtils.getBoolean(this, "isLogin");
                Log.e("TAG", "iLogin--->===" + iLogin);
                if (iLogin) {

                    //判断收藏是否选中
                    if (ivSdRead.isChecked()) {
                        getDataFromFc();
                    } else {
                        getDataFromFc();
                        Toast.makeText(this,"取消收藏",Toast.LENGTH_SHORT).show();
                    }
                //没有登录，则进入登录界面
                }else {
                    //跳转登录页面
                    Intent intent = new Intent(StartegyDetailActivity.this, LoginPageActivity.class);
                    startActivity(intent);
                }
                break;
            // A new dialog and layout are built on each tap. Only the three platform buttons get
            // listeners.
            case R.id.iv_sd_share:
                //显示分享对话框
                final Dialog mCameraDialog = new Dialog(this, R.style.my_dialog);
                LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_camera_control, null);
                //初始化视图
                root.findViewById(R.id.btn_wx).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_qq).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_wbo).setOnClickListener(btnlistener);

                mCameraDialog.setContentView(root);
                Window dialogWindow = mCameraDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Offsets the dialog from its bottom-gravity position and stretches it to the full
                // screen width in pixels.
                lp.x = 0;   // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                lp.width = getResources().getDisplayMetrics().widthPixels;    // 宽度
                root.measure(0, 0);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;  //设置高度

                lp.alpha = 100f; // 透明度

                dialogWindow.setAttributes(lp);
                // Touching outside the dialog closes it.
                mCameraDialog.setCanceledOnTouchOutside(true);
                mCameraDialog.show();
                break;
            default:break;
        }
    }

    private void getDataFromFc() {
        String url = MyUrl.SHOUCANG_URL;
        Log.e("TAG", "url--->===" + url);

        String token = CacheUtils.getString(this, "token");
        Log.e("TAG", "分享攻略token--->===" + (TextUtils.isEmpty(token) ? "empty" : "***"));

        // A favourite is sent (and, with the box cleared, taken back: the server toggles it) with
        // c_id = ra_id, type "2" and mold "1". When collecting, the success toast appears on any
        // HTTP reply, whatever its body says; a failure sets the box back to what it was.
        final boolean checked = ivSdRead.isChecked();
        OkHttpUtils.post().url(url).addParams("token", token).addParams("c_id", ra_id).addParams("type", "2").addParams("mold", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                ivSdRead.setChecked(!checked);
                Toast.makeText(StartegyDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "分享攻略收藏------------------->" + response);
                if (checked) {
                    Toast.makeText(StartegyDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends a like for ra_id with type "1". The reply is only logged; the icon was already swapped
     * in onClick.
     */
    private void zanDataToNet() {
        String token = CacheUtils.getString(this, "token");
        String url = MyUrl.DIANZAN_URL;

        OkHttpUtils.post().url(url).addParams("token", token).addParams("id", ra_id).addParams("type", String.valueOf(1)).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "点赞上传后台成功------------------->" + response);
            }
        });
    }

    /**
     * 自带分享页面的监听
     */
    public static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            //实现该监听后分享/授权完成都会回掉这里
            if (type.equals("login")){
                //授权完成
                Log.e("TAG", "登录成功");
                //如果登录完成如下获姓名和头像
                Log.e("TAG", platform.getDb().getUserId());//id号
                Log.e("TAG", platform.getDb().getUserName());//用户民称
                Log.e("TAG", platform.getDb().getUserIcon());//头像地址
            } else {
                //分享完成
                Log.e("onComplete", "分享成功");
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e("onError", ""+throwable.toString());
            if (type.equals("login")){
                //授权失败
                Log.e("onError", "登录失败"+throwable.toString());
            } else {
                //分享失败
                Log.e("onError", "分享失败"+throwable.toString());
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (type.equals("login")){
                //取消登录
                Log.e("onCancel", "登录取消");
            } else {
                //取消分享
                Log.e("onCancel", "分享取消");
            }
        }
    };


    /**
     * Each platform gets different link handling. WeChat receives no title link and uses url
     * through setUrl. QQ receives url as its title link. Weibo receives url appended to the text
     * and has no title.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_wx:
                    shareWX(title,"World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题",picurl,null);
                    break;
                case R.id.btn_qq:
                    shareQQ(title,"World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题",picurl,url);
                    break;
                case R.id.btn_wbo:
                    shareSina("World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题"+url,null, StartegyDetailActivity.this);
                    break;
            }
        }
    };

    // 微信 分享
    public static void shareWX(String title, String text, String PicUrl, String titleUrl) {
        // Marks the callbacks as a share, then sends a webpage share whose link is the static url.
        type = "share";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);//分享的标题
        sp.setText(text);//分享的话术
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl);  //net path is optional
        }
        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(mPlatformActionListener);
        wx.share(sp);
    }

    // QQ
    public static void shareQQ(String title, String text, String PicUrl, String titleUrl) {
        // Same as shareWX, except that no share type or setUrl is applied. The link arrives only
        // through titleUrl.
        type = "share";
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);//分享的标题
        sp.setText(text);//分享的话术
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl);  //net path is optional
        }
        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(mPlatformActionListener);
        qq.share(sp);
    }

    //新浪微博
    public static void shareSina(String text, String title, Context context) {
        // Shares first, then checks the client. The toast reflects whether the Weibo client is
        // installed, not whether the share succeeded.
        type = "share";
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(mPlatformActionListener);
        weibo.share(sp);
        // Fetches the platform again with a context to query client and authorization state after
        // the share call.
        Platform sina_weibo1 = ShareSDK.getPlatform(context,SinaWeibo.NAME);
        //校验是否有安装客户端，该变量为布尔
        if (sina_weibo1.isClientValid()) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "未安装新浪微博", Toast.LENGTH_SHORT).show();
        }
        //出现授权失败，再授权一次
        if (sina_weibo1.isAuthValid()) {
            //授权之前删除cookie，确保每次授权都能弹出客户端授权窗口
            sina_weibo1.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }
}
