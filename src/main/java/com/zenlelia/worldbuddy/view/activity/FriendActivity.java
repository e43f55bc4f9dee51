/*
 * Shows an invite-friends screen with the app version, and lets the user send a fixed promotional
 * link through the ShareSDK WeChat, QQ or Sina Weibo platforms. onCreate builds the view, then
 * loads token and u_id from CacheUtils. Tapping iv_bt_back opens a bottom dialog whose three
 * buttons call the static share methods; tapping iv_fr closes the screen. The share methods are
 * static and read the static u_id and picture fields, so u_id holds whatever the most recent
 * onCreate cached. Every platform reports to one static listener, which uses the static type flag
 * to log each outcome as a login or a share.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.PublicStaticData;

import java.util.HashMap;

public class FriendActivity extends Activity implements View.OnClickListener {
    private static String type = "";//可选值有login 登陆，去掉此值值时分享。 用来区分登陆和分享
    private static String picurl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenlelia.worldbuddy";
    private static String picture = "http://api.example/share/show";
    public String token;
    /**
     * Static so the static share methods can append it to the link. It is set on each onCreate
     * from the cache key u_id and stays set after the activity ends.
     */
    public static String u_id;
    private String picurl1 = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenlelia.worldbuddy";

    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before u_id is loaded. That order works because u_id is only read when a
        // share button is tapped, which happens after onCreate returns.
        initView();
        token = CacheUtils.getString(this, "token");
        u_id = CacheUtils.getString(this, "u_id");


    }

    private ImageView ivFr;
    private ImageView ivBtBack;

    private void initView() {
        // setContentView must come first, since findViewById finds views only in the inflated
        // layout.
        setContentView(R.layout.activity_friend);
        ivFr = (ImageView) findViewById(R.id.iv_fr);
        ivBtBack = (ImageView) findViewById(R.id.iv_bt_back);
        tv_version = (TextView) findViewById(R.id.tv_version);
        initVersion();
        ivFr.setOnClickListener(this);
        ivBtBack.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
        // The numbered TAG logs appear as 6, 2, 3, 4, 5 and then 1 on API 19 and above, because
        // setStatusColor runs (calling setTranslucentStatus first) before this line. Below 19 the
        // 6 is missing.
        Log.e("TAG", "1");
    }

    /**
     * 获得版本号
     */
    private void initVersion() {
        try {
            // Looks up this app's own package with flags 0, so only basic info such as versionName
            // is filled in. For example, versionName 1.2 shows as 版本号：V1.2.
            PackageInfo packageInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            //packageInfo.versionName：当前版本名
            String localVersion = packageInfo.versionName;
            tv_version.setText("版本号：V" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the stack trace is printed and tv_version keeps the text
            // from the layout.
            e.printStackTrace();
        }
    }

    //设置状态栏的颜色
    public void setStatusColor(int cid) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so the flag is set only there; the tint
        // calls below still run on every API level.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // The tint manager checks the window's translucent flag when it is constructed, so it is
        // created after setTranslucentStatus has applied that flag.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        // cid is a color resource id, such as R.color.fyqlcss passed from initView, and is painted
        // behind the status bar.
        tintManager.setStatusBarTintResource(cid);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // OR sets only the translucent bit, and AND with its complement clears only that bit, so
        // all other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed params take effect only once they are written back with setAttributes.
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View view) {
        // iv_fr closes the screen and iv_bt_back opens the share dialog; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_fr:
                finish();
                break;
            case R.id.iv_bt_back:
                shareFr();
                break;
            default:
                break;
        }
    }

    //分享好友
    private void shareFr() {
        // A new dialog with its own inflated layout is built on each tap and is not kept in a
        // field.
        Dialog mCameraDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_camera_control, null);
        //初始化视图
        View btnWx = root.findViewById(R.id.btn_wx);
        View btnQq = root.findViewById(R.id.btn_qq);
        View btnWbo = root.findViewById(R.id.btn_wbo);
        // All three buttons share btnlistener, which tells them apart by view id.
        btnWx.setOnClickListener(btnlistener);
        btnQq.setOnClickListener(btnlistener);
        btnWbo.setOnClickListener(btnlistener);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // BOTTOM gravity pins the dialog to the screen's bottom edge, so lp.y is measured from
        // that edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Width is the full display width in pixels, so the sheet spans the screen; height wraps
        // the inflated buttons.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.alpha = 100f; // 透明度
        dialogWindow.setAttributes(lp);
        // Tapping outside the dialog cancels it; choosing a platform does not dismiss it here.
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * 微信分享
     *
     * @param title    分享的标题
     * @param content  分享的内容
     * @param PicUrl   分享的图片路径
     * @param titleUrl 分享的站点路径
     */
    public static void shareWX(String title, String content, String PicUrl, String titleUrl) {
        // type is set to share before the platform call so the shared listener logs this result as
        // a share, not a login.
        type = "share";

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(content);

        // A null titleUrl or PicUrl leaves that param unset; the WeChat button passes null for
        // titleUrl.
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl);
        }

        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }

        // SHARE_WEBPAGE sends a link card. Its target is picture plus ?u_id=, so u_id 42 gives
        // picture?u_id=42, and a null u_id gives ?u_id=null through string concatenation.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(picture + "?u_id=" + u_id);
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        // The share outcome arrives only through mPlatformActionListener; share returns nothing to
        // check.
        wx.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        wx.share(sp);
    }

    /**
     * QQ分享
     *
     * @param title    分享的标题
     * @param content  分享的内容
     * @param PicUrl   分享的图片路径
     * @param titleUrl 分享的站点路径
     */
    public static void shareQQ(String title, String content, String PicUrl, String titleUrl) {
        type = "share";

        // Unlike shareWX, no share type or separate url is set. The QQ button passes the u_id link
        // as both the image URL and the title URL.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl); // 标题的超链接 点击图片标题后跳转
        }

        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }

        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * 新浪微博分享
     *
     * @param text   分享的文本
     * @param picUrl 分享的图片路径
     * @param con    上下文环境
     */
    public static void shareSina(String text, String picUrl, Context con) {
        type = "share";
        // Only text and an image URL are sent. The Context is used only for the platform lookup
        // and the toasts below.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        if (picUrl != null) {
            sp.setImageUrl(picUrl);
        }
        ShareSDK myShareSDK = PublicStaticData.myShareSDK;
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(mPlatformActionListener); // 设置分享事件回调
        // 执行图文分享
        weibo.share(sp);

        // The toast here depends only on whether the Weibo client is installed, checked right
        // after share is called. The actual share outcome reaches only the listener's logs.
        Platform sina_weibo1 = ShareSDK.getPlatform(con, SinaWeibo.NAME);
        if (sina_weibo1.isClientValid()) {
            Toast.makeText(con, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(con, "未安装新浪微博", Toast.LENGTH_SHORT).show();
        }
        // When a stored authorization exists, it is removed and cookies are set to be cleared on
        // authorize, so a later Weibo share needs a new authorization.
        if (sina_weibo1.isAuthValid()) {
            sina_weibo1.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }

    /**
     * One static listener is shared by all three platforms, and each callback branches on the
     * static type. type starts as an empty string and every share method here sets it to share, so
     * these methods always reach the share branch.
     */
    public static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (type.equals("login")) {
                // 成功 登陆 回调
                Log.e("TAG", "登录成功");
                // The login branch logs the user id, name and icon from the platform's stored db.
                Log.e("TAG", platform.getDb().getUserId());
                Log.e("TAG", platform.getDb().getUserName());
                Log.e("TAG", platform.getDb().getUserIcon());
            } else {
                // 成功 分享 回调
                Log.e("onComplete", "分享成功");
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // 错误 回调
            Log.e("onError", "" + throwable.toString());
            if (type.equals("login")) {
                // 错误 登陆 回调
                Log.e("onError", "登录失败" + throwable.toString());
            } else {
                // 错误 分享 回调
                Log.e("onError", "分享失败" + throwable.toString());
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // 取消 回调
            if (type.equals("login")) {
                // 取消 登陆 回调
                Log.e("onCancel", "登录取消");
            } else {
                // 取消 分享 回调
                Log.e("onCancel", "分享取消");
            }
        }
    };

    /**
     * Non-static, so FriendActivity.this is available as the Context for the Weibo share.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wx:
                    // WeChat gets the bare picture address as its image, with no u_id added;
                    // shareWX itself appends ?u_id= to the page url.
                    shareWX("World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", FriendActivity.picture, null);
                    break;
                case R.id.btn_qq:
                    // QQ and Weibo receive picture with ?u_id= already appended, built from the
                    // static u_id at tap time.
                    shareQQ("World大师兄", "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", FriendActivity.picture + "?u_id=" + u_id, FriendActivity.picture + "?u_id=" + u_id);
                    break;
                case R.id.btn_wbo:
                    shareSina("World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", FriendActivity.picture + "?u_id=" + u_id, FriendActivity.this);
                    break;
                default:
                    break;
            }
        }
    };


}
