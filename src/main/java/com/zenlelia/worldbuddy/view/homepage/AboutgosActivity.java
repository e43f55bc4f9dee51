/*
 * Invite-friends screen. On creation it posts a request for an image address and shows that image
 * in ivYqhy. 800 ms after that succeeds, it posts a second request with the cached token and
 * stores the answer in the static picurl. Clicks close the screen, open the rule or record
 * screens, or raise a bottom sheet of three share buttons. Each button calls a static share
 * method, which marks type as a share, builds platform-specific parameters and passes them to the
 * share library with the shared mPlatformActionListener, whose callbacks only log.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.InvitationBean;
import com.zenlelia.worldbuddy.bean.homePageBean.Yaoqinghy;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PublicStaticData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Request;

public class AboutgosActivity extends Activity implements View.OnClickListener {
    /**
     * Fixed image address, used only for the QQ share.
     */
    private String picurl1 = "http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg";
    /**
     * Set by processDataInvitation when the second request succeeds. It is static, so it outlives
     * the activity and is null until a first such response; while null, the WeChat share goes out
     * without an image and with a null link.
     */
    private static String picurl;
    /**
     * Fixed link, used both as the QQ title URL and appended to the Weibo text.
     */
    private static String picurlImg = "http://api.invite-host.example/home/invitation/invitepage?invitation=CODE0000000000000000";

    private ImageView ivInvitationBack;
    private TextView tvRule;
    private ImageView ivYqhy;
    private TextView tvInvitation;
    private TextView tvViewRecord;
    private Dialog mCameraDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_aboutgos);
        // The request starts before the views below are looked up. processData writes into ivYqhy,
        // so that field must be assigned by the time the response is delivered.
        initData();
        ivInvitationBack = (ImageView) findViewById(R.id.iv_Invitation_back);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        ivYqhy = (ImageView) findViewById(R.id.iv_yqhy);
        tvInvitation = (TextView) findViewById(R.id.tv_Invitation);
        tvViewRecord = (TextView) findViewById(R.id.tv_view_record);

        ivInvitationBack.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        tvInvitation.setOnClickListener(this);
        tvViewRecord.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
        Log.e("TAG","1");
    }


    public void setStatusColor(int color) {
        // The translucent flag exists only from KitKat (API 19) on, matching the target of
        // setTranslucentStatus; older versions get only the tint setup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }


    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and AND with its complement clears only that
            // bit, leaving the other window flags unchanged; nothing takes effect until the
            // attributes are written back.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }



    private void initData() {
        sentDataToNet();
    }

    private void sentDataToNet() {
        String url = MyUrl.YQHYTUPIAN;
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "邀请好友图片请求成功------------------->" + response);
                        // If Gson rejects the response as malformed JSON, the exception leaves
                        // onResponse here, so the second request below is never started.
                        processData(response);

                        // The invitation request is chained off this success, so a failed image
                        // request leaves picurl unset. It runs on a plain thread after an 800 ms
                        // pause, and an interrupt during the pause skips it.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(800);
                                    haveDataToNetFriend();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();


                    }
                });
    }

    private void haveDataToNetFriend() {
        // Called from that background thread, so the token is read and the request is built off
        // the main thread; the token is the only form parameter.
        String token = CacheUtils.getString(this, "token");
        String url = MyUrl.YQHYJIEKOU;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "邀请好友接口请求成功------------------->" + response);
                        processDataInvitation(response);

                    }
                });
    }

    private void processDataInvitation(String json) {
        InvitationBean invitationBean = new Gson().fromJson(json, InvitationBean.class);
        picurl = invitationBean.getData();
        Log.e("TAG", "picurl--->" + picurl);
    }

    private void processData(String json) {
        Yaoqinghy bean = new Gson().fromJson(json, Yaoqinghy.class);
        String imageUrl = bean.getData();
        // Goes through the application-context request manager, so the load is not tied to this
        // activity's lifecycle. The same fallback image is shown while loading and on error,
        // center-cropped.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.defaul_p)
                        .placeholder(R.drawable.defaul_p))
                .load(imageUrl)
                .into(ivYqhy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Invitation_back:
                finish();
                break;
            case R.id.tv_rule:
                Intent intent = new Intent(this, RuleActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_Invitation:

                // A new dialog is built on every click and replaces the previous one in
                // mCameraDialog, which btnlistener later dismisses.
                mCameraDialog = new Dialog(this, R.style.my_dialog);
                LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.layout_camera_control, null);
                root.findViewById(R.id.btn_wx).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_qq).setOnClickListener(btnlistener);
                root.findViewById(R.id.btn_wbo).setOnClickListener(btnlistener);

                mCameraDialog.setContentView(root);
                Window dialogWindow = mCameraDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0; // 新位置X坐标
                lp.y = -20; // 新位置Y坐标
                lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
                // Measuring with 0 for both specs is UNSPECIFIED mode, so the sheet reports its
                // natural height. That height becomes the window height, while the width spans the
                // full screen.
                root.measure(0, 0);
                lp.height = root.getMeasuredHeight();

                lp.alpha = 9f; // 透明度
                dialogWindow.setAttributes(lp);
                mCameraDialog.setCanceledOnTouchOutside(true);
                mCameraDialog.show();
                break;
            case R.id.tv_view_record:
                Intent intent1 = new Intent(this, RecordActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }


    /**
     * Shared by all instances because the share methods and the listener are static. Each share
     * method sets it to "share", and the listener takes its login branch only when it equals
     * "login"; starting as "", it sends early callbacks to the share branch.
     */
    private static String type = "";

    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Choosing a platform closes the sheet.
            mCameraDialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_wx:
                    // WeChat gets picurl as the image and no title URL. QQ gets the fixed image
                    // picurl1 with picurlImg as its title link. Weibo gets only text, with
                    // picurlImg appended.
                    shareWX("邀伴同行即可获得优惠券", "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", picurl, null);
                    break;
                case R.id.btn_qq:
                    shareQQ("邀伴同行即可获得优惠券", "World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题", picurl1, picurlImg);
                    break;
                case R.id.btn_wbo:
                    shareSina("World 大师兄 留学海外 求助神器 一站式解决新生入学 海外留学各种问题" + picurlImg, null, AboutgosActivity.this);
                    break;
            }
        }

    };

    /**
     * 回调分享是否成功的监听
     **/
    public static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

            // One listener instance serves all three platforms, and every callback only logs,
            // choosing login or share wording from type. The login branch reads the user id, name
            // and icon from the platform's stored account data.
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
            Log.e("onError", "" + throwable.toString());
            if (type.equals("login")) {
                Log.e("onError", "登录失败" + throwable.toString());
            } else {
                Log.e("onError", "分享失败" + throwable.toString());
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

    /**
     * 微信第三方精简版
     */
    public static void shareWX(String title, String content, String PicUrl,
                               String titleUrl) {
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
        // The link is always the static picurl, whatever the arguments. The title URL and image
        // are set only when non-null, and the listener is attached before share so the callbacks
        // reach mPlatformActionListener.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(picurl);
        Platform wx = PublicStaticData.myShareSDK.getPlatform(Wechat.NAME);  //Wechat.NAME    朋友圈:WechatMoments.NAME  微博:SinaWeibo.NAME   QQ好友:QQ.NAME   QQ空间:QZone.NAME
        wx.setPlatformActionListener(mPlatformActionListener); //自己实现的PlatformActionListener接口

        wx.share(sp);
    }


    /**
     * qq分享精简版
     */
    public static void shareQQ(String title, String content, String PicUrl,
                               String titleUrl) {
        type = "share";
        // Unlike shareWX, no share type or link is set, so titleUrl, when given, is the only link.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        if (titleUrl != null) {
            sp.setTitleUrl(titleUrl);
        }
        if (PicUrl != null) {
            sp.setImageUrl(PicUrl);
        }
        Platform qq = PublicStaticData.myShareSDK.getPlatform(QQ.NAME);  //Wechat.NAME    朋友圈:WechatMoments.NAME  微博:SinaWeibo.NAME   QQ好友:QQ.NAME   QQ空间:QZone.NAME
        qq.setPlatformActionListener(mPlatformActionListener); //自己实现的PlatformActionListener接口
        qq.share(sp);
    }

    /**
     * 新浪微博分享
     *
     * @param text    ：文字内容
     * @param title   ：标题
     * @param context ：上下文 this
     */
    public static void shareSina(String text, String title, Context context) {

        type = "share";
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        Platform weibo = PublicStaticData.myShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(mPlatformActionListener); //自己实现的PlatformActionListener接口
        weibo.share(sp);

        //判断新浪是否安装
        Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        // The toast depends only on whether the Weibo client is installed, not on the share
        // result, which goes to mPlatformActionListener instead.
        boolean isInstall = platform.isClientValid();
        if (isInstall) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "未安装新浪微博", Toast.LENGTH_SHORT).show();
        }

        //解除授权
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }



}
