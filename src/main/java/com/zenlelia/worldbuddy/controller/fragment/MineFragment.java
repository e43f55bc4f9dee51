/*
 * Runs the "mine" profile tab: it shows either the personal panel or the driver panel, fills them
 * from a network profile request, and routes taps to other screens. The cached "token" and
 * "u_type" decide the mode, both when the view is built and again on every resume.
 * dataToNetMessage fetches the profile, and processDataMessage parses it into the shared fields
 * u_img, status and item. onClick later reads those fields, so they only hold real values after a
 * response has arrived. Most entries check the cached "isLogin" flag and send guests to the login
 * screen instead.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.PersonBean;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointMessageBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.GlideCircleTransform;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.MainActivity;
import com.zenlelia.worldbuddy.view.activity.FriendActivity;
import com.zenlelia.worldbuddy.view.activity.MinePotoActivity;
import com.zenlelia.worldbuddy.view.activity.NewCouponActivity;
import com.zenlelia.worldbuddy.view.driverPage.DriverDetails;
import com.zenlelia.worldbuddy.view.driverPage.DriverEvaluate;
import com.zenlelia.worldbuddy.view.driverPage.DriverRoute;
import com.zenlelia.worldbuddy.view.minePage.EntranceOrderOrderActivity;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderActivity;
import com.zenlelia.worldbuddy.view.minePage.LoginPageActivity;
import com.zenlelia.worldbuddy.view.minePage.MessageActivity;
import com.zenlelia.worldbuddy.view.minePage.MineShouCActivity;
import com.zenlelia.worldbuddy.view.minePage.MyFollowActivity;
import com.zenlelia.worldbuddy.view.minePage.MyReleaseActivity;
import com.zenlelia.worldbuddy.view.minePage.MyWalletActivity;
import com.zenlelia.worldbuddy.view.minePage.NewPersonalMessageActivity;
import com.zenlelia.worldbuddy.view.minePage.OrderActivity;
import com.zenlelia.worldbuddy.view.minePage.RealNameAuthenticationActivity;
import com.zenlelia.worldbuddy.view.minePage.SettingActivity;
import com.zenlelia.worldbuddy.view.minePage.TicketOrderActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Registers itself as the click listener for most rows, so every tap is dispatched by view id in
 * onClick.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private TextView tvChurchyard;
    private LinearLayout llItemCoupon;
    private LinearLayout llItemFriend;
    private LinearLayout llItemOrder;
    private LinearLayout llItemIssue;
    private LinearLayout ll_item_guanzhu;
    private LinearLayout llItemShoucang;
    private LinearLayout llItemSetting;
    private ImageView ivItemRecommendPhoto;
    private TextView idItemRecommendInfo;
    private Context context;
    private Dialog dia;
    private RelativeLayout rlImage;
    private RelativeLayout rlImag;
    private LinearLayout llDriver;
    private LinearLayout llPersonal;
    private LinearLayout llItemSet;
    private LinearLayout llItemMessage;
    private LinearLayout llItemEvaluate;
    private LinearLayout llItemWallet;
    private LinearLayout llItemRoute;
    private ImageView ivDriverPhoto;
    private TextView idDriverInfo;
    private TextView idDriverSignature;
    /**
     * Copied from MainActivity in onCreateView but not read elsewhere here; the request methods
     * read the token and ids from CacheUtils instead.
     */
    private String uid;
    private String token;
    /**
     * Request code passed to the CALL_PHONE permission request made through the host activity.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Avatar URL from the last parsed profile, forwarded to the release screen; it stays null
     * until a response has been processed.
     */
    private String u_img;
    private RelativeLayout rl_image_alpha;
    private RelativeLayout rl_message;
    private RelativeLayout rl_real_name;
    /**
     * Verification state taken from the profile's ident: 0 when there is none, otherwise the
     * server's value, of which 1, 2 and 3 get labels.
     */
    private int status=0;
    private TextView tv_real_name;
    /**
     * Last parsed profile data; the real-name click reads its ident photos only when status is
     * non-zero.
     */
    private AppointMessageBean.DataBean item;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here so the later view lookups, Glide loads and intents can
        // use it.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so any layout params on the root of fragment_mine are
        // dropped.
        View view = View.inflate(context, R.layout.fragment_mine, null);
        MainActivity mainActivity = (MainActivity) getActivity();
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        uid = mainActivity.u_id;
        token = mainActivity.token;
        rl_image_alpha = (RelativeLayout) view.findViewById(R.id.rl_image_alpha);
        rlImage = (RelativeLayout) view.findViewById(R.id.rl_image);
        ivItemRecommendPhoto = (ImageView) view.findViewById(R.id.iv_item_recommend_photo);
        idItemRecommendInfo = (TextView) view.findViewById(R.id.id_item_recommend_info);
        llItemOrder = (LinearLayout) view.findViewById(R.id.ll_item_order);
        llItemIssue = (LinearLayout) view.findViewById(R.id.ll_item_issue);
        llItemCoupon = (LinearLayout) view.findViewById(R.id.ll_item_coupon);
        llItemFriend = (LinearLayout) view.findViewById(R.id.ll_item_friend);
        tvChurchyard = (TextView) view.findViewById(R.id.tv_churchyard);
        llItemSetting = (LinearLayout) view.findViewById(R.id.ll_item_setting);
        llPersonal = (LinearLayout) view.findViewById(R.id.ll_personal);
        llItemShoucang = (LinearLayout) view.findViewById(R.id.ll_item_shoucang);
        ll_item_guanzhu = (LinearLayout) view.findViewById(R.id.ll_item_guanzhu);
        rl_message = (RelativeLayout) view.findViewById(R.id.rl_message);
        rl_message.setOnClickListener(this);

        rl_real_name = (RelativeLayout) view.findViewById(R.id.rl_real_name);
        rl_real_name.setOnClickListener(this);

        tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);

        llDriver = (LinearLayout) view.findViewById(R.id.ll_driver);
        llPersonal = (LinearLayout) view.findViewById(R.id.ll_personal);

        rlImag = (RelativeLayout) view.findViewById(R.id.rl_imag);
        ivDriverPhoto = (ImageView) view.findViewById(R.id.iv_driver_photo);
        idDriverInfo = (TextView) view.findViewById(R.id.id_driver_info);
        idDriverSignature = (TextView) view.findViewById(R.id.id_driver_signature);
        llItemRoute = (LinearLayout) view.findViewById(R.id.ll_item_route);
        llItemWallet = (LinearLayout) view.findViewById(R.id.ll_item_wallet);
        llItemEvaluate = (LinearLayout) view.findViewById(R.id.ll_item_evaluate);
        llItemMessage = (LinearLayout) view.findViewById(R.id.ll_item_message);
        llItemSet = (LinearLayout) view.findViewById(R.id.ll_item_set);
        // This local shadows the token field; the mode decision below uses the cached value, not
        // the one copied from MainActivity.
        String token = CacheUtils.getString(context, "token");
        String u_type = CacheUtils.getString(context, "u_type");
        // An empty token means guest mode. With a token, u_type 1 and 2 both show the personal
        // panel, 3 shows the driver panel, and any other value changes nothing and sends no
        // request.
        if (!TextUtils.isEmpty(token)) {
            if (u_type.equals("1")) {
                llPersonal.setVisibility(View.VISIBLE);
                llDriver.setVisibility(View.GONE);
                initData();
            } else if (u_type.equals("2")) {
                llPersonal.setVisibility(View.VISIBLE);
                llDriver.setVisibility(View.GONE);
                initData();
            } else if (u_type.equals("3")) {
                llPersonal.setVisibility(View.GONE);
                llDriver.setVisibility(View.VISIBLE);
                initData();
            }
        } else {
            // Guest mode uses the default avatar and a login prompt and skips the network request.
            llPersonal.setVisibility(View.VISIBLE);
            llDriver.setVisibility(View.GONE);
            ivItemRecommendPhoto.setImageResource(R.drawable.defaul_touxiang);
            idItemRecommendInfo.setText("游客请登录");
            // This listener is temporary: onActivityCreated calls initListener afterwards, which
            // replaces it with the fragment's own onClick.
            ivItemRecommendPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, LoginPageActivity.class), 10);
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();

        // The parsed black tint is applied in SCREEN mode to the driver header background. The
        // getBackground result is dereferenced directly, so the rl_imag view must have a
        // background drawable.
        int tin = Color.parseColor("black");
        rlImag.getBackground().setColorFilter(tin, android.graphics.PorterDuff.Mode.SCREEN);

    }

    /**
     * Every path that fills the profile goes through here, and only the appointment-message
     * request is sent.
     */
    private void initData() {
        dataToNetMessage();
        Log.e("TAG", "我的111111111111===--->");
    }

    /**
     * Posts u_type and token both in the query string and as form fields, and passes the response
     * to processPersonData; failures are only logged.
     */
    private void getPersonFromNet() {
        String u_type = CacheUtils.getString(context, "u_type");
        String token = CacheUtils.getString(context, "token");
        // The token is masked as "***" in the log so its value never appears there.
        Log.e("TAG", "我的页面token===--->" + (TextUtils.isEmpty(token) ? "" : "***"));
        String url = MyUrl.UPDATEMEMBER_URL + "u_type=" + u_type + "&token=" + token;
        Log.e("TAG", "个人信息联网请求地址-------------" + MyUrl.UPDATEMEMBER_URL);
        OkHttpUtils.post()//添加表单
                .url(url)
                .addParams("u_type", u_type)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "个人信息页面请求成功------------------->" + response);
                        try {
                            processPersonData(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Gson parse; a malformed body throws here and is caught by the caller's onResponse. The
     * avatar URL comes from the nested token object.
     */
    private void processPersonData(String json) {
        PersonBean bean = new Gson().fromJson(json, PersonBean.class);

        PersonBean.TokenBean itemToken = bean.getToken();
        String imgUrl = itemToken.getU_img();
        u_img = itemToken.getU_img();
        //头像
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .error(R.drawable.icon_shade_user_48x48)
                        .placeholder(R.drawable.icon_shade_user_48x48))
                .load(imgUrl)
                .into(ivItemRecommendPhoto);


       //虚化背景
        SimpleTarget<Drawable> simpleTarget=new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setAlpha(50); //0..255
                rl_image_alpha.setBackground(resource);
            }
        };

        // Loads the same avatar a second time, tied to this fragment's lifecycle, and uses it as a
        // faint backdrop behind the header.
        Glide.with(this)
                .load(imgUrl)
                .into(simpleTarget);

        //昵称
        if (itemToken.getU_nickname() == null) {
            idItemRecommendInfo.setText("点击完善昵称");
        } else {
            idItemRecommendInfo.setText(itemToken.getU_nickname());
        }
//个性签名
        if (itemToken.getU_autograph() == null) {
        }
        // Loads the same avatar into the driver panel's photo, so both panels are filled whichever
        // one is visible.
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .error(R.drawable.icon_shade_user_48x48)
                        .placeholder(R.drawable.icon_shade_user_48x48))
                .load(imgUrl)
                .into(ivDriverPhoto);
        idDriverInfo.setText(itemToken.getU_nickname());
        idDriverSignature.setText(itemToken.getU_autograph());
        // Replaces whatever listener the avatar had. Logged-in users open the personal-info
        // editor; others go to login with request code 10.
        ivItemRecommendPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean iLogin = CacheUtils.getBoolean(context, "isLogin");//登录状态
                Log.e("TAG", "iLogin--->===" + iLogin);
                if (iLogin) {
                    Intent intent = new Intent(context, NewPersonalMessageActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(context, LoginPageActivity.class), 10);
                }
            }
        });
    }


    /**
     * 约伴详情
     */
    private void dataToNetMessage () {
        // Both values are read from the cache at call time, so a login that happened since the
        // last request is picked up.
        String token = CacheUtils.getString(getActivity(), "token");
        String u_id = CacheUtils.getString(getActivity(),"u_id");
        Map<String, String> map = new HashMap<>();
        // Token and u_id travel in the query string, and the params map is empty; the log line
        // below prints the URL without the token.
        String url = MyUrl.APPOINT_MESSAGE + "?token=" + token + "&u_id="+u_id;
        Log.e("TAG", "约伴详情--->" + MyUrl.APPOINT_MESSAGE + "?u_id=" + u_id);
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The parse is wrapped so that a bad body or a missing field only prints a
                        // stack trace and does not crash the callback.
                        try {
                            processDataMessage(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------"+"约伴详情"+"------------>" + response);


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * 解析约伴信息
     * @param json
     */
    private void  processDataMessage (String json) {

        // Parsing overwrites item and u_img, which onClick later reads for the release and
        // real-name screens.
        AppointMessageBean appointTogetherBean = new Gson().fromJson(json, AppointMessageBean.class);
        item = appointTogetherBean.getData();
        String imgUrl = item.getU_img();
        // Glide with the application context keeps this load running independently of the
        // fragment. The options are set as the request manager's defaults rather than applied only
        // to this single load.
        u_img = item.getU_img();
        //头像
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .error(R.drawable.icon_shade_user_48x48)
                        .placeholder(R.drawable.icon_shade_user_48x48))
                .load(imgUrl)
                .into(ivItemRecommendPhoto);


        //虚化背景
        SimpleTarget<Drawable> simpleTarget=new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Alpha 50 out of 255 leaves the backdrop at roughly a fifth of full opacity.
                resource.setAlpha(50); //0..255
                rl_image_alpha.setBackground(resource);
            }
        };

        Glide.with(this)
                .load(imgUrl)
                .into(simpleTarget);

        //昵称
        if (item.getU_nickname() == null) {
            idItemRecommendInfo.setText("点击完善昵称");
        } else {
            idItemRecommendInfo.setText(item.getU_nickname());
        }
//个性签名
        if (item.getU_autograph() == null) {
        }
        Glide.with(context.getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .error(R.drawable.icon_shade_user_48x48)
                        .placeholder(R.drawable.icon_shade_user_48x48))
                .load(imgUrl)
                .into(ivDriverPhoto);
        idDriverInfo.setText(item.getU_nickname());
        idDriverSignature.setText(item.getU_autograph());
        // The avatar tap is rebound after each response, replacing the fragment-level listener set
        // in initListener.
        ivItemRecommendPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean iLogin = CacheUtils.getBoolean(context, "isLogin");//登录状态
                Log.e("TAG", "iLogin--->===" + iLogin);
                if (iLogin) {
                    Intent intent = new Intent(context, NewPersonalMessageActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(context, LoginPageActivity.class), 10);
                }
            }
        });

        // status falls back to 0 when ident is absent. Example: an ident with status 2 sets status
        // to 2 and the label to the "approved" text. A value outside 1..3 leaves the label as it
        // was but is still stored in status.
        status = (item.getIdent()!=null )? item.getIdent().getStatus():0;
        if (item.getIdent()!=null&& status == 1 ){
            tv_real_name.setText("审核中");
        }else if (item.getIdent()!=null&& status == 2){
            tv_real_name.setText("审核通过");
        }else if (item.getIdent()!=null&& status == 3){
            tv_real_name.setText("认证失败");
        }


    }

    /**
     * Must run after onCreateView has assigned every view; otherwise a setOnClickListener call on
     * a null field throws.
     */
    private void initListener() {
        ivItemRecommendPhoto.setOnClickListener(this);
        llItemOrder.setOnClickListener(this);
        llItemIssue.setOnClickListener(this);
        llItemCoupon.setOnClickListener(this);
        llItemFriend.setOnClickListener(this);
        tvChurchyard.setOnClickListener(this);
        llItemSetting.setOnClickListener(this);
        llItemShoucang.setOnClickListener(this);

        ll_item_guanzhu.setOnClickListener(this);
        ivDriverPhoto.setOnClickListener(this);
        llItemRoute.setOnClickListener(this);
        llItemWallet.setOnClickListener(this);
        llItemEvaluate.setOnClickListener(this);
        llItemMessage.setOnClickListener(this);
        llItemSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login flag is read once per tap. The support-phone, driver, route, evaluate,
        // system-message and driver-settings entries skip this check.
        boolean isLogin = CacheUtils.getBoolean(context, "isLogin");
        switch (v.getId()) {
            case R.id.ll_item_order://订单
                if (isLogin) {
                    // The order list dialog is shown only to logged-in users.
                    showListDialog();
                } else {
                    Intent intent1 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent1);
                }
                break;

            case R.id.ll_item_coupon://优惠券
                if (isLogin) {
                    Intent intent2 = new Intent(context, FriendActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent2);
                }

                break;

            case R.id.ll_item_issue://我的发布
                if (isLogin) {
                    Intent intent3 = new Intent(context, MyReleaseActivity.class);
                    // u_img may still be null if no profile response has arrived yet.
                    intent3.putExtra("img",u_img);
                    startActivity(intent3);
                } else {
                    Intent intent3 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent3);
                }

                break;

            case R.id.tv_churchyard://联系客服
                // Confirming this dialog either dials the number, opens the app settings, or
                // requests the permission, depending on the CALL_PHONE state.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("            客服电话:010-55550123");

                builder.setNegativeButton("     取消                ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("确认                   ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            // Opens this app's system settings page when the rationale check
                            // returns true, so the user can grant the permission by hand.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    getActivity(), Manifest.permission.CALL_PHONE)) {
                                Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                                // 帮跳转到该应用的设置界面，让用户手动授权
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            } else {
                                // The request goes through the activity, so the grant result is
                                // delivered to the host activity's callback, not to a method of
                                // this fragment.
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        } else { //有权限，进入拨打电话页面
                            // Only reached when CALL_PHONE is already granted, which ACTION_CALL
                            // in CallPhone requires.
                            CallPhone();
                        }
                        // The dialog is dismissed on every branch, including after the jump to
                        // settings.
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

            case R.id.iv_item_recommend_photo://个人信息跳转
                // This case only runs while the avatar still has the fragment as its listener;
                // after a profile load or in guest mode in onResume, an anonymous listener handles
                // the tap instead.
                boolean iLogin = CacheUtils.getBoolean(context, "isLogin");//登录状态
                Log.e("TAG", "iLogin--->===" + iLogin);
                if (iLogin) {
                    Intent intent5 = new Intent(context, NewPersonalMessageActivity.class);
                    startActivity(intent5);
                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;

            case R.id.ll_item_shoucang://我的收藏
                if (isLogin) {
                    Intent intent5 = new Intent(context, MineShouCActivity.class);
                    startActivity(intent5);
                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;

            case R.id.ll_item_guanzhu://我的关注
                if (isLogin) {
                    Intent intent6 = new Intent(context, MyFollowActivity.class);
                    startActivity(intent6);
                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;

            case R.id.ll_item_friend:
                if (isLogin) {
                    Intent intent7 = new Intent(context, NewCouponActivity.class);
                    startActivity(intent7);
                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;

            case R.id.iv_driver_photo://个人信息跳转
                Intent intent8 = new Intent(context, DriverDetails.class);
                startActivity(intent8);
                break;

            case R.id.ll_item_route://路线管理
                Intent intent9 = new Intent(context, DriverRoute.class);
                startActivity(intent9);
                break;

            case R.id.ll_item_wallet://我的钱包
                if (isLogin) {
                    Intent intent10 = new Intent(context, MyWalletActivity.class);
                    // Passes the verification status as it was at the last profile parse, or 0
                    // before any parse.
                    intent10.putExtra("status",status);
                    startActivity(intent10);
                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;

            case R.id.ll_item_evaluate://评价
                Intent intent11 = new Intent(context, DriverEvaluate.class);
                startActivity(intent11);
                break;

            case R.id.ll_item_message://系统消息
                Intent intent12 = new Intent(context, MinePotoActivity.class);
                startActivity(intent12);
                break;

            case R.id.ll_item_set://设置
                Intent intent13 = new Intent(context, SettingActivity.class);
                // 设置请求码，请求码可以是任意整数
                startActivityForResult(intent13, 10);
                break;


            case R.id.rl_message://消息
                if (isLogin) {
                    Intent intent14 = new Intent(context, MessageActivity.class);
                    startActivity(intent14);
                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;

            case R.id.ll_item_setting://设置
                if (isLogin) {
                    Intent intent4 = new Intent(context, SettingActivity.class);
                    // 设置请求码，请求码可以是任意整数
                    startActivityForResult(intent4, 10);

                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;
            case R.id.rl_real_name://实名认证

                if (isLogin) {
                    Intent intent15 = new Intent(context, RealNameAuthenticationActivity.class);
                    // A non-zero status can only come from a non-null ident, so item.getIdent() is
                    // safe to read here. With status 0, the screen opens with no extras.
                    if (status != 0){
                        intent15.putExtra("status",status);
                        intent15.putExtra("photo1",item.getIdent().getPhoto1());
                        intent15.putExtra("photo2",item.getIdent().getPhoto2());
                    }
                    startActivity(intent15);

                } else {
                    Intent intent4 = new Intent(context, LoginPageActivity.class);
                    startActivity(intent4);
                }

                break;
        }
    }

    //显示对话框
    private void showListDialog() {
        // The labels double as keys: the click handler compares the chosen entry with these same
        // literals.
        final String[] items = {"学长帮忙订单", "包车服务订单","入学定制订单","团购机票订单"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getActivity());
        listDialog.setTitle("订单选择");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The comparison is by reference. It matches because the array entries and these
                // literals are the same interned string constants.
                if (items[which] =="学长帮忙订单") {
                    Intent intent = new Intent(context, FamousOrderActivity.class);
                    startActivity(intent);

                } else if (items[which] =="包车服务订单") {
                    Intent intent = new Intent(context, OrderActivity.class);
                    startActivity(intent);

                } else if (items[which] =="入学定制订单") {
                    Intent intent = new Intent(context, EntranceOrderOrderActivity.class);
                    startActivity(intent);

                } else if (items[which] =="团购机票订单") {
                    Intent intent = new Intent(context, TicketOrderActivity.class);
                    startActivity(intent);

                }
            }
        });
        listDialog.show();
    }

    //打电话
    private void CallPhone() {
        // ACTION_CALL places the call directly without the dialer confirmation, which is why the
        // CALL_PHONE check comes first.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + "010-55550123");
        intent.setData(data);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the mode decision from onCreateView. On first display both run, so the profile
        // request is sent twice, and after returning from login or settings the panel is
        // refreshed.
        String token = CacheUtils.getString(context, "token");
        String u_type = CacheUtils.getString(context, "u_type");
        if (!TextUtils.isEmpty(token)) {
            if (u_type.equals("1")) {
                llPersonal.setVisibility(View.VISIBLE);
                llDriver.setVisibility(View.GONE);
                initData();
            } else if (u_type.equals("2")) {
                llPersonal.setVisibility(View.VISIBLE);
                llDriver.setVisibility(View.GONE);
                initData();
            } else if (u_type.equals("3")) {
                llPersonal.setVisibility(View.GONE);
                llDriver.setVisibility(View.VISIBLE);
                initData();
            }
        } else {
            llPersonal.setVisibility(View.VISIBLE);
            llDriver.setVisibility(View.GONE);
            ivItemRecommendPhoto.setImageResource(R.drawable.defaul_touxiang);
            idItemRecommendInfo.setText("游客请登录");
            // In guest mode this listener replaces the one set in initListener, so a guest's
            // avatar tap uses request code 10 instead of going through onClick.
            ivItemRecommendPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(context, LoginPageActivity.class), 10);
                }
            });
            llDriver.setVisibility(View.GONE);
        }
    }

}
