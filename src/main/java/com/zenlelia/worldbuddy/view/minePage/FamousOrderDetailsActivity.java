/*
 * Shows the details of one order from values passed in the launching Intent. The visible panels,
 * labels and enabled buttons depend on status, role and paystatus. Taps are then routed to network
 * calls or chats. The extras are copied into fields in onCreate before initView reads them, so
 * that order matters. While the screen is built, a request fetches the other party's IM profile
 * into a cache. onClick repeats the paystatus guard for the refund, rating and chat buttons.
 * Chatting first checks whether the service window has ended, then registers a friend link and
 * opens a private chat. Refund, rating and cancel each send one request and close the screen when
 * the server answers code 200.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.RongYunMessageBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.RongIMCacheUtils;
import com.zenlelia.worldbuddy.view.homepage.AuroraPayMethodActivity;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Acting as its own click listener lets most buttons share the switch in onClick; initView gives a
 * few views their own listener in certain states instead.
 */
public class FamousOrderDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_name;
    private String skill;
    private TextView tv_price;
    private TextView tv_create_time;
    private TextView tv_pay_time;
    private String price;
    private String duration;
    private String createTime;
    private TextView iv_plan_back;
    private TextView tv_num;
    private String orderNum;
    private TextView tv_time;
    /**
     * Order state from the "status" extra. It is compared only with 300, 400, 500 and 600; any
     * other value, including the 0 from a missing extra, fills only the shared fields.
     */
    private int status;
    private TextView tv_pay;
    private TextView tv_status_pay;
    private TextView tv_pay_quick;
    private TextView tv_quxiao;
    private TextView tv_already_pay;
    private TextView tv_talk_to_service;
    private TextView tv_tuikuan;
    private RelativeLayout rl_talk_to_service;
    private RelativeLayout rl_talk;
    /**
     * Only 1 and 2 get a layout, each through its own if chain in initView; any other value shows
     * just the shared fields.
     */
    private int role;
    private RelativeLayout rl_paying;
    private RelativeLayout rl_payed;
    private String startTime;
    private TextView tv_sure_service;
    /**
     * Refund sub-state, read only when status is 600. Values 310, 320, 330 and 340 lock the
     * refund, rating and chat actions; anything else, such as 0, leaves them usable.
     */
    private int paystatus;
    /**
     * The dialog, rating bar and button are rebuilt on every showListDialog call, and the button's
     * listener reads these fields.
     */
    private Dialog dialog;
    private RatingBar rb_famous;
    private Button btn_sure;
    private LinearLayout ll_pay_time;
    private TextView tv_payed_time;
    private String payTime;
    private TextView tv_status_name;
    private TextView tv_payed_name;
    /**
     * Id of the other party. It is sent as u_id in the profile and refund URLs and as rel_id when
     * adding a friend, and it is the private chat target.
     */
    private int r_id;
    /**
     * Profile from the profile request; it stays null until processData sees code 200.
     */
    private RongYunMessageBean.DataBean items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接收传过来的值
        price = getIntent().getStringExtra("price");
        duration = getIntent().getStringExtra("duration");
        createTime = getIntent().getStringExtra("createTime");
        skill = getIntent().getStringExtra("skill");
        orderNum = getIntent().getStringExtra("orderNum");
        startTime = getIntent().getStringExtra("startTime");
        // getIntExtra falls back to the field's current value, still 0 at this point, so a missing
        // extra yields 0.
        status = getIntent().getIntExtra("status", status);
        role = getIntent().getIntExtra("role", role);
        paystatus = getIntent().getIntExtra("paystatus", paystatus);
        r_id = getIntent().getIntExtra("r_id", r_id);
        // payTime may be absent; TextView.setText with null shows empty text, so the time rows
        // below then appear blank.
        payTime = getIntent().getStringExtra("payTime");
        System.out.println("-payTime->>" + payTime);
        // initView has to run after every extra is read, because its branches test status, role,
        // paystatus and payTime.
        initView();
        // The request starts once the view is built, and its answer only fills the profile cache,
        // so nothing on screen waits for it.
        dataToNetToken();//获取融云token,存储姓名和头像
    }

    private void initView() {
        // The content view is set here, not in onCreate, so every findViewById in this method
        // depends on this call coming first.
        setContentView(R.layout.activity_famous_order_details);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_status_pay = (TextView) findViewById(R.id.tv_status_pay);
        tv_payed_time = (TextView) findViewById(R.id.tv_payed_time);
        tv_status_name = (TextView) findViewById(R.id.tv_status_name);
        tv_payed_name = (TextView) findViewById(R.id.tv_payed_name);

        tv_pay_quick = (TextView) findViewById(R.id.tv_pay_quick);
        // These views dispatch to onClick, though the status 400 branches below replace this
        // listener on tv_already_pay.
        tv_pay_quick.setOnClickListener(this);
        ll_pay_time = (LinearLayout) findViewById(R.id.ll_pay_time);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
        tv_quxiao.setOnClickListener(this);
        tv_already_pay = (TextView) findViewById(R.id.tv_already_pay);
        tv_already_pay.setOnClickListener(this);
        tv_talk_to_service = (TextView) findViewById(R.id.tv_talk_to_service);
        tv_talk_to_service.setOnClickListener(this);
        tv_tuikuan = (TextView) findViewById(R.id.tv_tuikuan);
        tv_tuikuan.setOnClickListener(this);
        tv_sure_service = (TextView) findViewById(R.id.tv_sure_service);
        tv_sure_service.setOnClickListener(this);

        rl_talk = (RelativeLayout) findViewById(R.id.rl_talk);
        rl_talk.setOnClickListener(this);
        rl_talk_to_service = (RelativeLayout) findViewById(R.id.rl_talk_to_service);
        rl_talk_to_service.setOnClickListener(this);

        rl_paying = (RelativeLayout) findViewById(R.id.rl_paying);
        rl_payed = (RelativeLayout) findViewById(R.id.rl_payed);
        // Role 1 chain: each status branch reveals a panel and sets texts. Status 500 keeps the
        // layout's defaults.
        if (status == 300 && role == 1) {//待付款状态
            tv_status_pay.setText("待付款");
            rl_paying.setVisibility(View.VISIBLE);
        } else if (status == 500 && role == 1) {//服务中，无隐藏部分

        } else if (status == 400 && role == 1) {//已支付
            tv_status_pay.setText("已支付");
            rl_payed.setVisibility(View.VISIBLE);
            tv_already_pay.setText("人工客服");//已支付状态下为人工客服
            ll_pay_time.setVisibility(View.VISIBLE);
            tv_payed_time.setText(payTime);
            // This listener replaces the activity, so in this state a tap opens the customer
            // service chat directly, and the tv_already_pay case in onClick is never reached.
            tv_already_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RongIM.getInstance().startPrivateChat(FamousOrderDetailsActivity.this, MyUrl.rongIMServiceId, "聊天");
                }
            });

        } else if (status == 600 && role == 1) {//退款相关状态
            // Paystatus 310 to 340 build the same layout and differ only in the status text.
            // setClickable(false) after the earlier setOnClickListener stops taps from reaching
            // onClick.
            if (paystatus == 310) {//申请退款中
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_payed_name.setText("退款时间");
                tv_payed_time.setText(payTime);
                tv_already_pay.setClickable(false);
                tv_status_pay.setText("申请退款中");
                rl_talk_to_service.setVisibility(View.VISIBLE);
                tv_payed_time.setVisibility(View.VISIBLE);
                tv_talk_to_service.setClickable(false);
            } else if (paystatus == 320) {//申请退款驳回
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_payed_name.setText("退款时间");
                tv_payed_time.setText(payTime);
                tv_already_pay.setClickable(false);
                tv_status_pay.setText("申请退款驳回");
                rl_talk_to_service.setVisibility(View.VISIBLE);
                tv_payed_time.setVisibility(View.VISIBLE);
                tv_talk_to_service.setClickable(false);
            } else if (paystatus == 330) {//申请退款通过
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_payed_name.setText("退款时间");
                tv_talk_to_service.setClickable(false);
                tv_already_pay.setClickable(false);
                tv_status_pay.setText("申请退款通过");
                rl_talk_to_service.setVisibility(View.VISIBLE);
                tv_payed_time.setVisibility(View.VISIBLE);
                tv_payed_time.setText(payTime);

            } else if (paystatus == 340) {//退款成功
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_payed_name.setText("退款时间");
                tv_payed_time.setText(payTime);
                tv_already_pay.setClickable(false);
                tv_status_pay.setText("退款成功");
                rl_talk_to_service.setVisibility(View.VISIBLE);
                tv_payed_time.setVisibility(View.VISIBLE);
                tv_talk_to_service.setClickable(false);

            } else { //未提交退款
                // Any other paystatus, such as 0, leaves both buttons clickable, so the guards in
                // onClick decide what a tap does.
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_payed_time.setText(payTime);
                tv_status_pay.setText("已支付");
                rl_talk_to_service.setVisibility(View.VISIBLE);
                tv_payed_time.setVisibility(View.VISIBLE);
            }
        }

        // This chain is separate from the role 1 chain, not an else of it. Each branch also tests
        // role, so at most one chain's branch applies.
        if (status == 300 && role == 2) {//待付款状态
            tv_status_pay.setText("待付款");
        } else if (status == 500 && role == 2) {//服务中，不可操作
        } else if (status == 400 && role == 2) {//已评价
            tv_status_pay.setText("已评价");
            ll_pay_time.setVisibility(View.VISIBLE);
            tv_payed_time.setText(payTime);
            rl_payed.setVisibility(View.VISIBLE);
            tv_already_pay.setText("人工客服");//已支付状态下为人工客服
            // As for role 1, this listener takes over tv_already_pay and opens the customer
            // service chat without the window check in onClick.
            tv_already_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RongIM.getInstance().startPrivateChat(FamousOrderDetailsActivity.this, MyUrl.rongIMServiceId, "聊天");
                }
            });

        } else if (status == 600 && role == 2) {//退款相关状态
            if (paystatus == 310) {//申请退款中,此状态下申请退款，与雇主联系均不可操作
                // In all four refund sub-states, tv_already_pay gets the chat label but is
                // disabled, so no chat with the other party can start from it.
                tv_payed_name.setText("退款时间");
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_status_pay.setText("申请退款中");
                rl_payed.setVisibility(View.VISIBLE);
                tv_payed_time.setText(payTime);
                tv_already_pay.setText("与雇主聊天");
                tv_already_pay.setClickable(false);
                tv_talk_to_service.setClickable(false);

            } else if (paystatus == 320) {//申请退款驳回,此状态下申请退款，与雇主联系均不可操作
                tv_payed_name.setText("退款时间");
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_status_pay.setText("申请退款驳回");
                rl_payed.setVisibility(View.VISIBLE);
                tv_payed_time.setText(payTime);
                tv_already_pay.setText("与雇主聊天");
                tv_already_pay.setClickable(false);
                tv_talk_to_service.setClickable(false);

            } else if (paystatus == 330) {//申请退款通过,此状态下申请退款，与雇主联系均不可操作
                tv_payed_name.setText("退款时间");
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_status_pay.setText("申请退款通过");
                rl_payed.setVisibility(View.VISIBLE);
                tv_payed_time.setText(payTime);
                tv_already_pay.setText("与雇主聊天");
                tv_already_pay.setClickable(false);
                tv_talk_to_service.setClickable(false);

            } else if (paystatus == 340) {//退款成功,此状态下申请退款，与雇主联系均不可操作
                tv_payed_name.setText("退款时间");
                tv_status_name.setText("退款状态：");
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_status_pay.setText("退款成功");
                rl_payed.setVisibility(View.VISIBLE);
                tv_payed_time.setText(payTime);
                tv_already_pay.setText("与雇主聊天");
                tv_already_pay.setClickable(false);
                tv_talk_to_service.setClickable(false);

            } else { //未提交退款
                // Only this branch leaves tv_already_pay clickable for role 2, so onClick runs the
                // service window check before any chat.
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_status_pay.setText("已支付");
                rl_payed.setVisibility(View.VISIBLE);
                tv_payed_time.setText(payTime);
                tv_already_pay.setText("与雇主聊天");

            }
        }
        // Shared fields are filled for every status and role. String concatenation turns a null
        // extra into the text null, so a missing price shows $null.
        tv_name.setText(skill);
        tv_time.setText(duration + "小时");
        tv_num.setText(orderNum);
        tv_create_time.setText(createTime);
        tv_pay_time.setText(startTime);
        tv_price.setText("$" + price);
        tv_pay.setText("$" + price);
    }


    @Override
    public void onClick(View v) {
        // Views that initView gave their own listener do not arrive here.
        switch (v.getId()) {
            case R.id.iv_plan_back:
                finish();
                break;
            case R.id.tv_sure_service:
                // The four refund sub-states only show a toast, whatever the role. Every other
                // combination opens the rating dialog.
                if (status == 600 && paystatus == 310) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款中！ ");
                } else if (status == 600 && paystatus == 320) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款驳回！ ");

                } else if (status == 600 && paystatus == 330) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款通过！ ");

                } else if (status == 600 && paystatus == 340) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "退款成功！ ");

                } else {
                    showListDialog();
                }
                break;
            case R.id.tv_tuikuan:

                // Same guard as the rating button. Otherwise the refund request goes out at once,
                // with no confirmation step.
                if (status == 600 && paystatus == 310) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款中！ ");
                } else if (status == 600 && paystatus == 320) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款驳回！ ");

                } else if (status == 600 && paystatus == 330) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款通过！ ");

                } else if (status == 600 && paystatus == 340) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "退款成功！ ");

                } else {
                    dataToNetRefund();
                }
                break;
            case R.id.tv_talk_to_service:
                // Same guard again. In every other state the chat opens only if the service
                // window, startTime plus duration, has not passed.
                if (status == 600 && paystatus == 310) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款中！ ");
                } else if (status == 600 && paystatus == 320) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款驳回！ ");

                } else if (status == 600 && paystatus == 330) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款通过！ ");

                } else if (status == 600 && paystatus == 340) {
                    ToastUtil.showToast(FamousOrderDetailsActivity.this, "退款成功！ ");
                } else {

                    // Subtracts duration from now and compares the result with startTime. With
                    // duration "1.5" that is 90 minutes: at 14:00 the cutoff is 12:30, so a 12:00
                    // start is refused and a 13:00 start goes on to add the friend.
                    Calendar sys = Calendar.getInstance();
                    // The product is truncated to whole minutes, so "0.01" hours subtracts 0. This
                    // parse sits outside the try, so a null or non-numeric duration is not handled
                    // by the catch below.
                    int addYear = (int) (Double.parseDouble(duration) * 60);
                    sys.add(Calendar.MINUTE, -addYear);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // Formatting to minutes and parsing back drops seconds, so both dates compare
                    // at the same precision.
                    String now = dateFormat.format(sys.getTimeInMillis());
                    System.out.println("---now->>" + now);
                    try {
                        Date date1 = dateFormat.parse(now);//截至时间
                        // startTime must begin with text in the yyyy-MM-dd HH:mm form. Otherwise
                        // parse throws, the catch only prints the trace, and neither a toast nor a
                        // chat follows.
                        Date date2 = dateFormat.parse(startTime);//开始时间
                        // Equality counts as expired, so a start exactly at the cutoff is refused.
                        if (date2.getTime() <= date1.getTime()) {
                            ToastUtil.showToast(FamousOrderDetailsActivity.this, "服务截止时间已到!");
                            return;
                        }
                        dataToNetFriendAdd();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                break;

            case R.id.tv_quxiao:
                // No state check here: any tap on cancel sends the request.
                dataToNetCancel();
                break;
            case R.id.tv_pay_quick:
                // Payment is handed over with the order number as or_id and the price as ma_price.
                // This screen stays on the back stack underneath.
                Intent intent = new Intent(FamousOrderDetailsActivity.this, AuroraPayMethodActivity.class);
                intent.putExtra("or_id", orderNum);
                intent.putExtra("ma_price", price + "");
                intent.putExtra("name", "名校师兄");
                Log.e("TAG", "车型选择car_pce=====beijig====" + "120");
                startActivity(intent);
                break;
            // Only role 2 with status 600 acts here, using the same window check as the customer
            // service button. Refund sub-states never reach this case, because initView disabled
            // the view for them.
            case R.id.tv_already_pay:
                //与雇主聊天
                if (status == 600 && role == 2) {
                    Calendar sys = Calendar.getInstance();
                    int addYear = (int) (Double.parseDouble(duration) * 60);
                    sys.add(Calendar.MINUTE, -addYear);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String now = dateFormat.format(sys.getTimeInMillis());
                    System.out.println("---now->>" + now);
                    try {
                        Date date1 = dateFormat.parse(now);//截至时间
                        Date date2 = dateFormat.parse(startTime);//开始时间
                        if (date2.getTime() <= date1.getTime()) {
                            ToastUtil.showToast(FamousOrderDetailsActivity.this, "服务截止时间已到!");
                            return;
                        }
                        dataToNetFriendAdd();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

        }

    }

    //获取欲加好友的token
    private void dataToNetToken() {
        // Fetches the other party's IM profile with a GET keyed only by r_id in the query string.
        String token = CacheUtils.getString(FamousOrderDetailsActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.GET_TOKEN + "?u_id=" + r_id;
        Log.e("TAG", "获取im用户信息--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any exception while parsing, such as a body that is not the expected
                            // JSON, is caught and printed here, leaving items null.
                            processData(response);//获取token

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "获取im用户信息------------------->");
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "获取im用户信息请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processData(String json) {
        Gson gson = new Gson();
        // For an empty body Gson returns null, and the getCode call then throws into the caller's
        // catch.
        RongYunMessageBean rongYunMessageBean = gson
                .fromJson(
                        json,
                        RongYunMessageBean.class);
        // Only code 200 stores the profile. Any other code leaves items and the cache unchanged.
        if (rongYunMessageBean.getCode() == 200) {
            items = rongYunMessageBean.getData();
            //将用户信息存储到缓存
            RongIMCacheUtils.saveCacheUserInfo(items.getU_nickname(), String.valueOf(items.getU_id()), items.getU_img());
            System.out.println("---token1-->>" + (items.getToken() != null));

        }
    }

    // 好友添加接口:u_id&rel_id
    private void dataToNetFriendAdd() {
        // Posts the current user's cached u_id with r_id as rel_id.
        String token = CacheUtils.getString(FamousOrderDetailsActivity.this, "token");
        String uid = CacheUtils.getString(FamousOrderDetailsActivity.this, "u_id");
        Map<String, String> map = new HashMap<>();
        String url = MyUrl.ADD_FRIEND;
        Log.e("TAG", "添加好友--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("u_id", uid)
                .addParams("rel_id", r_id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The chat opens for any delivered response, whatever its code or
                            // body. A failed request reaches onError, which only logs.
                            RongIM.getInstance().startPrivateChat(FamousOrderDetailsActivity.this, r_id + "", "聊天");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "好友添加消息提醒------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "好友添加请求失败--->" + e.getMessage());
                    }
                });
    }

    //申请退款
    private void dataToNetRefund() {
        // Sends token and order number in the form body and r_id as u_id in the query string.
        String token = CacheUtils.getString(FamousOrderDetailsActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order_number", orderNum);
        String url = MyUrl.APPLY_REFUND + "?u_id=" + r_id;
        Log.e("TAG", "申请退款--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 200 shows the success toast and closes the screen. Other
                            // codes and unparsable bodies are just logged.
                            if (jsonObject.getInt("code") == 200) {
                                ToastUtil.showToast(FamousOrderDetailsActivity.this, "申请退款提交成功！");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "申请退款------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "申请退款请求失败--->" + e.getMessage());
                    }
                });
    }

    //评分
    private void showListDialog() {
        // A new Dialog is built on each call, replacing the references held in the fields.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View evaluateView = inflater.inflate(R.layout.item_evaluate, null);
        rb_famous = (RatingBar) evaluateView.findViewById(R.id.rb_famous);
        btn_sure = (Button) evaluateView.findViewById(R.id.btn_sure);
        dialog.setContentView(evaluateView);

        // Copies the window's current attributes and overrides only width and height, so the
        // dialog spans the screen width and wraps its content height while keeping its other
        // settings.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window dialogWindow = dialog.getWindow();
        layoutParams.copyFrom(dialogWindow.getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialogWindow.setAttributes(layoutParams);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is truncated to an int: 3.5 stars sends 3 and 0.5 sends 0. A zero
                // sends nothing and keeps the dialog open for another try.
                int pf = (int) rb_famous.getRating();
                if (pf != 0) {
                    dataToNetEvaluate(pf);
                    dialog.dismiss();
                }
            }
        });
    }

    // 评分
    private void dataToNetEvaluate(final int pf) {
        String token = CacheUtils.getString(FamousOrderDetailsActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("?token=", "token");
        map.put("&order_number=", orderNum);
        map.put("&pf=", pf + "");

        // The token, order number and score all travel in the GET query string, so the request
        // depends only on this URL.
        String url = MyUrl.ORDER_EVALUATE + "?token=" + token + "&order_number=" + orderNum + "&pf=" + pf;
        Log.e("TAG", "评分--->" + MyUrl.ORDER_EVALUATE);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 200 opens the order list, shows the toast and finishes
                            // this screen. Other responses are just logged.
                            if (jsonObject.getInt("code") == 200) {
                                //评论成功，跳转到订单页面。
                                Intent i = new Intent(FamousOrderDetailsActivity.this, FamousOrderActivity.class);
                                startActivity(i);
                                ToastUtil.showToast(FamousOrderDetailsActivity.this, "评论成功");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "评分------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "评分请求失败--->" + e.getMessage());
                    }
                });
    }

    //取消订单
    private void dataToNetCancel() {
        String token = CacheUtils.getString(FamousOrderDetailsActivity.this, "token");
        // Token and order number are posted as form fields.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("order_number", orderNum);

        String url = MyUrl.CANCEL_ORDER;
        Log.e("TAG", "取消订单--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On code 200 the order list opens and this screen finishes. Any other
                            // code or parse failure is only logged, and the screen stays open.
                            if (jsonObject.getInt("code") == 200) {
                                //取消成功，跳转到订单页面。
                                Intent i = new Intent(FamousOrderDetailsActivity.this, FamousOrderActivity.class);
                                startActivity(i);
                                ToastUtil.showToast(FamousOrderDetailsActivity.this, "取消订单成功");
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------取消订单------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }
}
