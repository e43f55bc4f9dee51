/*
 * Shows the payment screen for a ticket order and runs either an Alipay or a WeChat Pay payment
 * for it. onCreate reads the order details and the passenger list from the launching Intent.
 * initView binds the views and shows the price and passengers, and the two checkboxes act as a
 * mutually exclusive choice of payment method. Pressing pay posts the order number, a pay type and
 * the coupon code to the server. The Alipay path hands the returned order string to PayTask on a
 * worker thread and reports back through mHandler, while the WeChat path parses signing fields
 * into PayNewBean and sends a PayReq through the registered IWXAPI. onResume closes the screen
 * once WXPayEntryActivity reports a finished WeChat payment, and onActivityResult applies a
 * returned coupon to the shown price.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.GoPayBean;
import com.zenlelia.worldbuddy.bean.homePageBean.PayNewBean;
import com.zenlelia.worldbuddy.bean.mineBean.TicketListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.CrewMessageAdapter;
import com.zenlelia.worldbuddy.pay.PayResult;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.serve.StuserVerDetailActivity;
import com.zenlelia.worldbuddy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Most fields are filled once from the Intent in onCreate. or_id is read again on each pay press,
 * and coupon_cod starts empty so that every pay request still sends a coupon_code parameter.
 */
@SuppressWarnings("all")
public class TicketPayActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivCashierBack;
    private CheckBox zhifubaoTxt;
    private CheckBox weixinTxt;
    private LinearLayout llPlanItem;
    private LinearLayout llYh;
    private TextView tvPrice;
    private Button tvPay;
    private TextView tvZfxy;
    private String orderId;
    private int temp;
    /**
     * Created lazily by showLoadDialog and reused on later calls.
     */
    private ProgressDialog progressDialog;
    private Gson gson;
    /**
     * Set from the WeChat pay response in getPayInfo and read by WeinXinPay straight after; it
     * stays null until the first successful parse.
     */
    private PayNewBean payNewBean;
    /**
     * Created and registered in onCreate, then used both to check the WeChat client and to send
     * the PayReq.
     */
    IWXAPI api;


    /**
     * Built during construction on the main thread, so toasts and finish() run on the UI thread
     * even though the result comes from the worker thread started in aliPay. Status "9000" shows
     * the completion toast and closes the screen, and "6001" shows the cancellation toast. Any
     * other status, including null, falls through to the failure toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The runnable in aliPay is the only sender to this handler, so msg.obj is the Map
            // returned by payV2.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            Log.e("TAG", "resultInfo---------------" + resultInfo);
            Log.e("TAG", "resultInfo---------------" + resultInfo.toString());
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(TicketPayActivity.this, "支付完成", Toast.LENGTH_SHORT).show();
                finish();
            } else  if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(TicketPayActivity.this, "交易取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TicketPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private String car_id;
    private String j_id;
    private String f_id;
    private String f_price;
    private String ma_id;
    private String ma_price;
    private String car_price;
    private String or_id;
    /**
     * Price as passed by the caller; initView displays it, then initData replaces it on screen
     * with ma_price.
     */
    String pce;
    private String carId;
    private RecyclerView rl_message;
    private String message;
    private TextView tv_message;
    private List<TicketListBean.DataBean.MemberBean> itemCrew;
    private GoPayBean goPayBean;
    /**
     * Stays 0 when the Intent has no "paystate" extra; initView treats 200 as an order that is
     * already paid.
     */
    private int paystate = 0;
    /**
     * Sent as coupon_code on both pay requests; it stays empty until onActivityResult stores a
     * coupon.
     */
    private String coupon_cod = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_pay);
        StuserVerDetailActivity.isfish = true;
        // Uses the same app id that WeinXinPay later puts into payReq.appId.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (gson == null) {
            gson = new Gson();
        }
        //支付状态
      paystate = getIntent().getIntExtra("paystate",paystate);
        f_id = getIntent().getStringExtra("f_id");
        ma_id = getIntent().getStringExtra("ma_id");
        ma_price = getIntent().getStringExtra("ma_price");
        pce = getIntent().getStringExtra("pce");
        // The "c_id" extra goes into car_id, while the separate "car_id" extra goes into carId.
        car_id = getIntent().getStringExtra("c_id");
        j_id = getIntent().getStringExtra("j_id");
        carId = getIntent().getStringExtra("car_id");
        message = getIntent().getStringExtra("message");
        //乘机人集合
        itemCrew = (List<TicketListBean.DataBean.MemberBean>) getIntent().getSerializableExtra("crewMessage");
        System.out.println(itemCrew);
        // initView must run before initData, because initData writes to tvPrice, which initView
        // looks up.
        initView();
        initData();
    }


    private void initView() {
        ivCashierBack = findViewById(R.id.iv_cashier_back);
        zhifubaoTxt = findViewById(R.id.zhifubao_txt);
        weixinTxt = findViewById(R.id.weixin_txt);
        llPlanItem = findViewById(R.id.ll_plan_item);
        llYh = findViewById(R.id.ll_yh);
        tvPrice = findViewById(R.id.tv_price);
        tvPay = findViewById(R.id.tv_pay);
        // An order already marked paid gets a greyed-out, disabled pay button, so onClick never
        // reaches goPay for it.
        if (paystate == 200 ){
            tvPay.setText("已支付");
            tvPay.setBackgroundResource(R.color.color_hs);
            tvPay.setEnabled(false);
        }
        tvZfxy = findViewById(R.id.tv_zfxy);
        tv_message = findViewById(R.id.tv_message);
        rl_message = findViewById(R.id.rl_message);
        tv_message.setText(message);
        // initData overwrites this text right after initView returns, so the user sees the
        // ma_price value.
        tvPrice.setText("¥" + pce);
        tvPay.setOnClickListener(this);
        // Checking either box unchecks the other. The resulting unchecked callback does nothing,
        // so the listeners do not loop. Both boxes can end up unchecked, and goPay answers that
        // case with a prompt to pick a method.
        zhifubaoTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixinTxt.setChecked(false);
                    Toast.makeText(TicketPayActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });
        weixinTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zhifubaoTxt.setChecked(false);
                    Toast.makeText(TicketPayActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvZfxy.setOnClickListener(this);
        ivCashierBack.setOnClickListener(this);
        llPlanItem.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
        Log.e("TAG", "1");
        rl_message.setAdapter(new CrewMessageAdapter(this, itemCrew));
        rl_message.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * @do 设置状态栏颜色
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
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
     * Adds or clears FLAG_TRANSLUCENT_STATUS on the window attributes; the change takes effect
     * only when the params are passed back to setAttributes.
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

    /**
     * Reads orderId, but the pay requests use the separate or_id extra instead.
     */
    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        tvPrice.setText("¥" + ma_price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Coupons are refused on this screen: tapping the coupon row only shows a toast.
            case R.id.ll_plan_item:
                ToastUtil.showToast(this, "团购机票不支持优惠券使用！");
                break;
            case R.id.tv_pay:
                // Only taps for which Utils.isFastDoubleClick returns false reach goPay.
                if (! Utils.isFastDoubleClick()) {
                    goPay();
                    Log.e("TAG", "------------");
                }
                break;
            case R.id.iv_cashier_back:
                finish();
                break;
            case R.id.tv_zfxy:
                Intent intent = new Intent(this, ZfxyActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reads or_id from the Intent again on every press, then picks a request by checkbox. Alipay
     * is used if it is checked, otherwise WeChat; with neither checked, no request is sent.
     */
    private void goPay() {
        Log.e("TAG", "111111111111------------");
        or_id = getIntent().getStringExtra("or_id");
        Log.e("TAG", "传过来的or_id==========" + or_id);
        if (zhifubaoTxt.isChecked()){
            Log.e("TAG", "支付宝1------------");
            getPayZhiFuBao();
            Log.e("TAG", "支付宝2------------");

        } else if (weixinTxt.isChecked()){
            Log.e("TAG", "222222222------------");
            Log.e("TAG", "33333333333------------");
            getPayInfo();

        } else {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    private void getOrderState() {
    }

    /**
     * Posts paytype 1 with the order number and coupon code to MyUrl.PAYMETHOD, with the token as
     * a query parameter. The raw response body is passed unchanged to aliPay as the order string.
     */
    private void getPayZhiFuBao(){
        Log.e("TAG", "支付宝3------------");
        String token = CacheUtils.getString(this, "token");
        Log.e("TAG", "支付宝3--token----------");
        final String urlZhiFuBao = MyUrl.PAYMETHOD + "?token=" + token;
        OkHttpUtils.post()
                .url(urlZhiFuBao)
                .addParams("paytype", "1")
                .addParams("order_number", or_id)
                .addParams("coupon_code", coupon_cod)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "不成功==" + e.getMessage());
                        Toast.makeText(TicketPayActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "urlZhiFuBao=======" + MyUrl.PAYMETHOD);
                        Log.e("TAG", "获取支付宝支付信息成功======" + "获取微信支付信息成功====================" + response);
                        try {
                            aliPay(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread and never on
     * the UI thread. Its result map then travels to mHandler, which picks the toast.
     */
    private void aliPay(String data)  {
        final String orderInfo = data;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TicketPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Only obj is set; handleMessage ignores what and reads the result map from obj.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Reuses one ProgressDialog across calls and makes it non-cancelable, so it stays up until
     * dissLoadDialog dismisses it.
     */
    private void showLoadDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    private void dissLoadDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses the same endpoint and parameters as getPayZhiFuBao but with paytype 2. The JSON reply
     * must map onto PayNewBean's signing fields, and a network error and a parse failure both show
     * the same toast.
     */
    private void getPayInfo() {
        String token = CacheUtils.getString(this, "token");
        Log.e("TAG", "微信支付--token----------");
        final String urlWeiXin = MyUrl.PAYMETHOD + "?token=" + token;
        OkHttpUtils.post()
                .url(urlWeiXin)
                .addParams("paytype", "2")
                .addParams("order_number", or_id)
                .addParams("coupon_code", coupon_cod)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "不成功==" + e.getMessage());
                        Toast.makeText(TicketPayActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "获取微信支付信息成功==============" + response);
                        try {

                            payNewBean = new Gson().fromJson(response, PayNewBean.class);
                            WeinXinPay();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            Toast.makeText(TicketPayActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a PayReq from the server's signed fields, with packageValue fixed to "Sign=WXPay". If
     * the WeChat client is missing or does not support the API, a toast asks the user to check the
     * install and nothing is sent; a null payNewBean also sends nothing. The outcome is checked
     * later in onResume through WXPayEntryActivity's static state, not here.
     */
    private void WeinXinPay() {
        Log.e("TAG", "WeinXinPay()==============" + " + >>>>>>>>>>>>");
        if (!isWXAppInstalledAndSupported(api)) {
            Toast.makeText(this, "请查看是否安装微信客户端", Toast.LENGTH_SHORT).show();
            Log.e("TAG", "111===");
        } else if (payNewBean != null) {
            Log.e("TAG", "222===");
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = payNewBean.getPartnerid();
            payReq.prepayId = payNewBean.getPrepayid();
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = payNewBean.getNoncestr();
            payReq.timeStamp = payNewBean.getTimestamp();
            payReq.sign = payNewBean.getSign();
            Log.e("TAG", "partnerId===" + payNewBean.getPartnerid());
            Log.e("TAG", "prepayId" + payNewBean.getPrepayid());
            Log.e("TAG", "nonceStr===" + payNewBean.getNoncestr());
            Log.e("TAG", "timeStamp===" + payNewBean.getTimestamp());
            Log.e("TAG", "打印appId===YOUR_WECHAT_APP_ID");
            Log.e("TAG", "打印签名===" + payNewBean.getSign());
            api.sendReq(payReq);
        }
    }

    /**
     * Both checks must pass: an installed client may still not support the API.
     */
    private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        return (api.isWXAppInstalled() && api.isWXAppSupportAPI());
    }

    /**
     * Runs on return from the WeChat client. The screen closes only when
     * WXPayEntryActivity.isErrCode() and getIsPay() both return true; otherwise it stays open for
     * another try.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (WXPayEntryActivity.isErrCode() && WXPayEntryActivity.getIsPay()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 with result code 444 carries "price", which is subtracted from ma_price,
        // and "coupon_code". For example, ma_price "500" and price "120" give trueP 380.0, shown
        // as "价格 : $ 380.0 美元". A price of "600" gives -100.0, which the else branch shows as 0.
        // The stored coupon_cod goes out with the next pay request.
        if (requestCode == 0 & resultCode == 444) {
            String price = data.getStringExtra("price");
            coupon_cod = data.getStringExtra("coupon_code");
            System.out.println("--->>33333" + coupon_cod);
            double trueP = Double.parseDouble(ma_price) - Double.parseDouble(price);
            if (trueP > 0) {
                tvPrice.setText("价格 : $ " + trueP+ " 美元");
            } else {
                tvPrice.setText("价格 : $ " + "0 美元");
            }
        }
    }


    private void showSucceedDialog() {

    }

    private void showDefeatedDialog() {

    }
}
