/*
 * A checkout screen that shows an order's price and lets the user pay with Alipay or WeChat
 * through two checkboxes that cannot both be checked. Pressing pay posts the order number, the pay
 * type and any coupon code to the PAYMETHOD endpoint, using the cached token. For Alipay, the
 * response string goes to PayTask on a worker thread, and the result map comes back through
 * mHandler on the main thread. For WeChat, the response is parsed into PayNewBean and sent as a
 * PayReq, and onResume closes the screen once WXPayEntryActivity reports a paid result. The coupon
 * screen, opened from the plan row, returns a code and a discount that change both the shown price
 * and the next request.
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
import com.zenlelia.worldbuddy.pay.PayResult;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.activity.NewDiscountActivity;
import com.zenlelia.worldbuddy.view.serve.StuserVerDetailActivity;
import com.zenlelia.worldbuddy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Request;

/**
 * The activity is its own click listener, and onClick routes taps by view id to the pay, back,
 * plan and agreement actions.
 */
public class PayMethodActivity extends AppCompatActivity implements View.OnClickListener {

    private GoPayBean goPayBean;
    private String orderId;//订单id

    // 支付宝和微信支付
    private CheckBox weixinTxt, zhifubaoTxt;

    private ImageView ivCashierBack;

    private LinearLayout llPlanItem;// 选择套餐
    private LinearLayout llYh;//选择优惠
    private TextView tvPrice;// 原价
    private Button tvPay;// 马上支付
    private TextView tvZfxy;// 支付宝支付协议

    private String f_id;//教练id
    private String ma_id;//美国门店id
    /**
     * Original price string from the intent; onActivityResult parses it as a double to subtract a
     * discount, so it must be numeric when a coupon comes back.
     */
    private String ma_price;
    /**
     * Order number sent as order_number to the payment endpoint; goPay rereads it from the intent
     * on every press, before either request is built.
     */
    private String or_id;
    private String car_id;
    private String carId;
    private String j_id;
    private String f_price;
    private String car_price;
    /**
     * Starts as an empty string, so a payment made without choosing a coupon still sends a
     * coupon_code parameter; onActivityResult replaces it when the coupon screen returns one.
     */
    private String coupon_cod = "";

    /**
     * Holds the last parsed WeChat prepay response; WeinXinPay reads its fields to build the
     * request.
     */
    private PayNewBean payNewBean;
    /**
     * WeChat API handle, created and registered in onCreate before any tap can reach WeinXinPay.
     */
    IWXAPI api;

    private ProgressDialog progressDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map that PayTask.payV2 returns in aliPay, the only place in this
            // class that sends to this handler.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();
            Log.e("TAG", "resultInfo---------------" + resultInfo);
            Log.e("TAG", "resultInfo---------------" + resultInfo.toString());
            // Status 9000 shows a toast and closes the screen, while 6001 only toasts a cancel;
            // every other status toasts a failure and leaves the screen open for another try.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                Toast.makeText(PayMethodActivity.this, "支付完成", Toast.LENGTH_SHORT).show();
                finish();

            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(PayMethodActivity.this, "交易取消", Toast.LENGTH_SHORT).show();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Toast.makeText(PayMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private Gson gson;
    private int temp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method);
        StuserVerDetailActivity.isfish = true;


        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        if (gson == null) {
            gson = new Gson();
        }

        // initView swaps the layout for activity_cashier and binds tvPrice, so it must run before
        // the price text below is set.
        initView();

        //上个界面传过来的信息
        f_id = getIntent().getStringExtra("f_id");
        ma_id = getIntent().getStringExtra("ma_id");
        ma_price = getIntent().getStringExtra("ma_price");
        String pce = getIntent().getStringExtra("pce");
        // This text is overwritten by initData with ma_price a few lines later, so ma_price is the
        // price the user sees.
        tvPrice.setText("价格 : $"  + " "+ pce + " 美元");

        car_id = getIntent().getStringExtra("c_id");
        j_id = getIntent().getStringExtra("j_id");
        // Both the c_id and car_id extras are kept, in car_id and carId, and forwarded unchanged
        // to the coupon screen.
        carId = getIntent().getStringExtra("car_id");
        initData();

    }

    private void initView() {

        setContentView(R.layout.activity_cashier);
        ivCashierBack = (ImageView) findViewById(R.id.iv_cashier_back);
        zhifubaoTxt = (CheckBox) findViewById(R.id.zhifubao_txt);
        weixinTxt = (CheckBox) findViewById(R.id.weixin_txt);
        llPlanItem = (LinearLayout) findViewById(R.id.ll_plan_item);
        llYh = (LinearLayout) findViewById(R.id.ll_yh);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPay = (Button) findViewById(R.id.tv_pay);
        tvZfxy = (TextView) findViewById(R.id.tv_zfxy);

        tvPay.setOnClickListener(this);


        //支付方式选中状态监听，两者互斥
        zhifubaoTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    weixinTxt.setChecked(false);
                    Toast.makeText(PayMethodActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });

        weixinTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    zhifubaoTxt.setChecked(false);
                    Toast.makeText(PayMethodActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvZfxy.setOnClickListener(this);
        ivCashierBack.setOnClickListener(this);
        llPlanItem.setOnClickListener(this);

        // Tints the status bar with the app colour; on API 19 and above the bar is made
        // translucent first, so the tint view drawn by SystemBarTintManager shows through.
        setStatusColor(R.color.fyqlcss);
        Log.e("TAG", "1");
    }

    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        Log.e("TAG", "3");
        // 设置状态栏为可用
        tintManager.setStatusBarTintEnabled(true);

        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared, and other window flags are kept; for
        // example, flags holding only FLAG_FULLSCREEN become FLAG_FULLSCREEN |
        // FLAG_TRANSLUCENT_STATUS when on is true.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed LayoutParams take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    private void initData() {

        orderId = getIntent().getStringExtra("orderId");

        // Replaces the pce price set in onCreate with the ma_price extra, which is also the base
        // that onActivityResult subtracts discounts from.
        tvPrice.setText("价格 : $ " + ma_price + " 美元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_plan_item:// 套餐

                // Request code 0 is the only code that onActivityResult acts on, and it also needs
                // result code 444.
                Intent intent = new Intent(PayMethodActivity.this, NewDiscountActivity.class);

                intent.putExtra("c_id", car_id);
                intent.putExtra("ma_id", ma_id);
                intent.putExtra("car_id", carId);
                intent.putExtra("j_id", j_id);

                intent.putExtra("stf_id", f_id);

                startActivityForResult(intent,0);
                break;

            case R.id.tv_pay://马上支付
                // Taps that Utils.isFastDoubleClick reports as a quick repeat are ignored, so a
                // double tap does not post two payment requests.
                if (!Utils.isFastDoubleClick()) {

                    goPay();
                    Log.e("TAG", "------------");
                }
                break;


            case R.id.iv_cashier_back://返回
                finish();
                break;

            case R.id.tv_zfxy://支付宝支付协议
                Intent intent2 = new Intent(this, ZfxyActivity.class);
                startActivity(intent2);
                break;
        }
    }


    // 选择支付方式
    private void goPay() {
        Log.e("TAG", "111111111111------------");
        or_id = getIntent().getStringExtra("or_id");
        Log.e("TAG", "传过来的or_id==========" + or_id);
        // Alipay is checked first, but the checkbox listeners keep only one box checked, so the
        // order matters only for which request is sent.
        if (zhifubaoTxt.isChecked()) {
            Log.e("TAG", "支付宝1------------");
            getPayZhiFuBao();
            Log.e("TAG", "支付宝2------------");
        } else if (weixinTxt.isChecked()) {
            Log.e("TAG", "222222222------------");

            Log.e("TAG", "33333333333------------");
            getPayInfo();
        } else {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    private void getPayZhiFuBao() {

        Log.e("TAG", "支付宝3------------");

        String token = CacheUtils.getString(PayMethodActivity.this, "token");
        Log.e("TAG", "支付宝3--token----------");
        // The token travels in the query string, while the pay type, order number and coupon code
        // go as form parameters; paytype 1 selects Alipay.
        final String urlZhiFuBao = MyUrl.PAYMETHOD + "?token=" + token;

        OkHttpUtils.post()
                .url(urlZhiFuBao)
                .addParams("paytype", "1")// 支付宝1   微信☞2
                .addParams("order_number", or_id)
                .addParams("coupon_code", coupon_cod)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "不成功==" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "urlZhiFuBao=======" + MyUrl.PAYMETHOD);
                        Log.e("TAG", "获取支付宝支付信息成功======获取微信支付信息成功====================" + response);
                        try {

                            // The raw response body is used unparsed as the order string for the
                            // Alipay SDK.
                            aliPay(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the UI
     * thread.
     */
    private void aliPay(String data) {
        final String orderInfo = data;   // 订单信息

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMethodActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // The result is posted to mHandler rather than handled here, because the toast and
                // finish need the main thread.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void showLoadDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dissLoadDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // 获取微信支付订单信息
    private void getPayInfo() {
        String token = CacheUtils.getString(PayMethodActivity.this, "token");

        Log.e("TAG", "微信支付--token----------");
        // Same endpoint and parameters as the Alipay request, but paytype 2 is sent and the
        // response is parsed as JSON into PayNewBean.
        OkHttpUtils.post()
                .url(MyUrl.PAYMETHOD + "?token=" + token)
                .addParams("paytype", "2")// 支付宝1   微信☞2
                .addParams("order_number", or_id)// 传的是订单编号，也就是orderNumber
                .addParams("coupon_code", coupon_cod)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "不成功==" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","获取微信支付信息成功==============" + response);
                        try {
                            // A parse failure sends no WeChat request and tells the user with a
                            // toast.
                            payNewBean = new Gson().fromJson(response, PayNewBean.class);
                            WeinXinPay();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PayMethodActivity.this, "获取支付信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void getOrderState() {
    }

    // 封装的支付方法
    private void WeinXinPay() {

        Log.e("TAG", "WeinXinPay()============== + >>>>>>>>>>>>");

        // If WeChat is missing or does not support the API, only a toast is shown; a null
        // payNewBean sends nothing and shows nothing.
        if (!isWXAppInstalledAndSupported(api)) {
            Toast.makeText(PayMethodActivity.this, "请查看是否安装微信客户端", Toast.LENGTH_SHORT).show();
            Log.e("TAG", "111===");
        } else if (payNewBean != null) {
            Log.e("TAG", "222===");
            // The partner, prepay, nonce, timestamp and sign values come from the server response,
            // while appId and the package value Sign=WXPay are set locally.
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WX_APP_ID";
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
            Log.e("TAG", "打印appId===YOUR_WX_APP_ID");
            Log.e("TAG", "打印签名===" + payNewBean.getSign());
            // sendReq only hands the request to the WeChat app; the outcome reaches
            // WXPayEntryActivity, whose flags onResume checks when this screen returns to the
            // front.
            api.sendReq(payReq);
        }
    }

    /**
     * Both checks must pass: WeChat has to be installed and must support the API version the SDK
     * needs.
     */
    private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from WeChat, the screen closes only when both static flags on
        // WXPayEntryActivity are true; otherwise it stays open for another attempt.
        if (WXPayEntryActivity.isErrCode() && WXPayEntryActivity.getIsPay()) {
            // 微信支付成功后关闭当前界面
            finish();
        }
    }

    private void showSucceedDialog() {
    }

    private void showDefeatedDialog() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The single & evaluates both comparisons but gives the same result as && here; result 444
        // from the coupon screen carries the price and coupon_code extras.
        if (requestCode == 0 & resultCode == 444) {

            String price = data.getStringExtra("price");

            // The returned code replaces coupon_cod, so the next payment request from either
            // method sends it.
            coupon_cod = data.getStringExtra("coupon_code");
            System.out.println("--->>33333" + coupon_cod);

            // The price extra is subtracted from ma_price as a discount; for example, ma_price 120
            // and price 20 show 100.0, while a price of 150 shows 0 because the difference is not
            // above zero.
            double v = Double.parseDouble(ma_price);
            double v1 = Double.parseDouble(price);
            // 原价减去优惠后的价格
            double trueP = v - v1;
            if (trueP > 0) {
                tvPrice.setText("价格 : $"  + " "+ trueP + " 美元");
            } else {
                tvPrice.setText("价格 : $ 0 美元");
            }

        }

    }

}
