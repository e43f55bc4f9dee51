/*
 * Runs the payment screen for one order. onCreate registers the app with the WeChat SDK and reads
 * the order and price extras from the launching Intent. The two check boxes act as one-of-two
 * choices, and the pay button posts or_id to the matching server endpoint. For Alipay, the reply's
 * data string goes to PayTask on a worker thread, and the result comes back through mHandler. For
 * WeChat, the reply is stored in goPayBean and sent as a PayReq, and onResume later reads static
 * flags on WXPayEntryActivity to decide whether to close.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zenlelia.worldbuddy.bean.strategyBean.PayBean;
import com.zenlelia.worldbuddy.pay.PayResult;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.Utils;
import com.zenlelia.worldbuddy.view.homepage.ZfxyActivity;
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
 * Keeps no state across launches except the Intent extras. or_id is re-read from the Intent on
 * every pay tap, and goPayBean holds the latest WeChat reply between getPayInfo and WeinXinPay.
 */
public class CashierActivity extends Activity implements View.OnClickListener {

    private ImageView ivCashierBack;
    private CheckBox zhifubaoTxt;
    private CheckBox weixinTxt;
    private LinearLayout llPlanItem;
    private LinearLayout llYh;
    private TextView tvPrice;
    private Button tvPay;
    private TextView tvZfxy;
    private String orderId;
    private String ma_id;
    private String f_id;
    private String ma_price;
    private String car_price;
    private String car_id;
    private String j_id;
    private String carId;
    private GoPayBean goPayBean;
    /**
     * Created and registered in onCreate, before any tap can reach WeinXinPay, which calls sendReq
     * on it.
     */
    IWXAPI api;
    private ProgressDialog progressDialog;
    private Gson gson;
    private String or_id;
    private int temp;
    private String f_price;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by PayTask.payV2 in aliPay; no other code sends to this
            // handler.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
            Log.e("TAG", "resultInfo---------------" + resultInfo);
            Log.e("TAG", "resultInfo---------------" + resultInfo.toString());
            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(CashierActivity.this, "支付完成", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // 6001 为交易取消
                if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(CashierActivity.this, "交易取消", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CashierActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a static flag on StuserVerDetailActivity as soon as this screen is created, so that
        // class sees the change through shared static state.
        StuserVerDetailActivity.isfish = true;
        // 将该app注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (gson == null) {
            gson = new Gson();
        }
        // initView must run first, because the lines below write into tvPrice.
        initView();
        //接收
        f_id = getIntent().getStringExtra("f_id");
        ma_id = getIntent().getStringExtra("ma_id");
        ma_price = getIntent().getStringExtra("ma_price");
        String pce = getIntent().getStringExtra("pce");
        // The price text shows the "pce" extra for now; initData overwrites it with ma_price at
        // the end of onCreate, so ma_price is what finally appears.
        tvPrice.setText("价格 : $ " + pce + " 美元");
        car_id = getIntent().getStringExtra("c_id");
        j_id = getIntent().getStringExtra("j_id");
        carId = getIntent().getStringExtra("car_id");
        initData();
    }


    /**
     * Inflates the layout, caches the views and wires every click source to onClick. The two
     * check-box listeners keep the payment choice exclusive.
     */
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
        // Checking one box unchecks the other. The unchecked box's listener then fires with
        // isChecked false and does nothing, so the two listeners never loop. Both boxes can still
        // end up unchecked, which goPay handles.
        zhifubaoTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weixinTxt.setChecked(false);
                    Toast.makeText(CashierActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });
        weixinTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zhifubaoTxt.setChecked(false);
                    Toast.makeText(CashierActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvZfxy.setOnClickListener(this);
        ivCashierBack.setOnClickListener(this);
        llPlanItem.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
        Log.e("TAG", "1");

    }

    /**
     * On API 19 and later the window is made translucent first, so content draws behind the status
     * bar. SystemBarTintManager then paints its tint view there with the given color resource.
     * Below API 19 only the tint calls run.
     */
    public void setStatusColor(int color) {

        // prepare, tran status bar to transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // create system bar tint, modify status bar color.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        // 使用颜色资源
        Log.e("TAG", "5");
    }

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

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        tvPrice.setText("价格 : $ " + ma_price + " 美元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_plan_item:
                //优惠券界面
                Intent intent = new Intent(CashierActivity.this, DiscountActivity.class);
                intent.putExtra("c_id", car_id);
                intent.putExtra("ma_id", ma_id);
                intent.putExtra("car_id", carId);
                intent.putExtra("j_id", j_id);
                intent.putExtra("stf_id", f_id);
                startActivityForResult(intent, 0);

                break;
            case R.id.tv_pay:
                if (!Utils.isFastDoubleClick()) {
                    goPay();
                    Log.e("TAG", "------------");
                }

                break;
            case R.id.iv_cashier_back:
                finish();
                break;
            case R.id.tv_zfxy:
                //支付协议
                Intent intent1 = new Intent(CashierActivity.this, ZfxyActivity.class);
                startActivity(intent1);
                break;
        }

    }

    //先选择是微信支付还是支付宝支付,然后再获取参数
    private void goPay() {
        // Alipay wins if both boxes are checked, because of the else-if order, though the
        // check-box listeners normally prevent that. With neither checked, no request is made and
        // the user is asked to choose.
        Log.e("TAG", "111111111111------------");
        //获取到订单编号,
        or_id = getIntent().getStringExtra("or_id");
        Log.e("TAG", "传过来的or_id==========" + or_id);
        if (zhifubaoTxt.isChecked()) {
            Log.e("TAG", "支付宝1------------");
            //获取到支付宝信息
            getPayZhiFuBao();
            Log.e("TAG", "支付宝2------------");
        } else if (weixinTxt.isChecked()) {
            //如果选择了微信,就请求微信接口
            Log.e("TAG", "222222222------------");
            Log.e("TAG", "33333333333------------");
            //获取到微信支付信息
            getPayInfo();
        } else {
            Toast.makeText(CashierActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Posts only or_id to the Alipay endpoint. On success, the data string from PayBean is handed
     * unchanged to aliPay as the order string. A network error is only logged, so the user sees no
     * message.
     */
    private void getPayZhiFuBao() {
        Log.e("TAG", "支付宝3------------");
        final String urlZhiFuBao = MyUrl.ZHIFUBAOZHIFU;
        OkHttpUtils
                .post()
                .url(urlZhiFuBao)
                .addParams("or_id", or_id)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "不成功==" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "urlZhiFuBao=======" + urlZhiFuBao);
                        Log.e("TAG", "获取支付宝支付信息成功==============" + response);
                        PayBean payBean = new Gson().fromJson(response, PayBean.class);
                        String data = payBean.getData();
                        aliPay(data);
                    }

                });


    }


    /**
     * 调用支付宝支付
     */
    private void aliPay(final String data) {
        // payV2 blocks until the payment UI finishes, so it runs on a new Thread; calling it on
        // the main thread would freeze the screen. The result Map is passed to mHandler to get
        // back onto the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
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
     * Reuses a single ProgressDialog instance and makes it non-cancelable, so only dissLoadDialog
     * can close it.
     */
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

    /**
     * Posts or_id to the WeChat endpoint and keeps the parsed reply in goPayBean for WeinXinPay.
     * An integer msg of 200 starts the payment; any other value is shown raw in a Toast. Parse
     * exceptions are caught and only printed.
     */
    private void getPayInfo() {
        OkHttpUtils
                .post()
                .url(MyUrl.WEIXINZHIFU)
                .addParams("or_id", or_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "不成功==" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "获取微信支付信息成功==============" + response);
                        try {
                            goPayBean = new Gson().fromJson(response, GoPayBean.class);
                            if (goPayBean.getMsg() == 200) {
                                WeinXinPay();
                            } else {
                                Toast.makeText(CashierActivity.this, response, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }


    private void getOrderState() {
    }


    /**
     * Does nothing but show a Toast if the WeChat app is missing or does not support the API.
     * Otherwise it copies the server-supplied partner id, prepay id, nonce, timestamp and
     * signature into the PayReq, with the fixed package value "Sign=WXPay". sendReq only hands off
     * to the WeChat app; the outcome is delivered to WXPayEntryActivity, not to this class.
     */
    private void WeinXinPay() {
        Log.e("TAG", "WeinXinPay()============== + >>>>>>>>>>>>");
        if (!isWXAppInstalledAndSupported(api)) {
            Toast.makeText(this, "请查看是否安装微信客户端", Toast.LENGTH_SHORT).show();
            Log.e("TAG", "111===");
        } else {
            if (null != goPayBean) {
                Log.e("TAG", "222===");
                PayReq payReq = new PayReq();
                payReq.appId = "YOUR_WECHAT_APP_ID";
                payReq.partnerId = goPayBean.getData().getPartnerid();
                payReq.prepayId = goPayBean.getData().getPrepayid();
                payReq.packageValue = "Sign=WXPay";
                payReq.nonceStr = goPayBean.getData().getNoncestr();
                payReq.timeStamp = goPayBean.getData().getTimestamp();
                payReq.sign = goPayBean.getData().getSign();
                Log.e("TAG", "partnerId===" + goPayBean.getData().getPartnerid());
                Log.e("TAG", "prepayId" + goPayBean.getData().getPrepayid());
                Log.e("TAG", "nonceStr===" + goPayBean.getData().getNoncestr());
                Log.e("TAG", "timeStamp===" + goPayBean.getData().getTimestamp());
                Log.e("TAG", "打印appId===YOUR_WECHAT_APP_ID");
                Log.e("TAG", "打印签名===" + goPayBean.getData().getSign());
                api.sendReq(payReq);
            }
        }
    }


    private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        // Both checks must pass: the app is installed and its version supports the API.
        boolean isPaySupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        return isPaySupported;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the user returns here, including after WeChat hands control back. The
        // screen closes only when both static flags on WXPayEntryActivity are true.
        if (WXPayEntryActivity.isErrCode() && WXPayEntryActivity.getIsPay()) {

            finish();
        }
    }

    private void showSucceedDialog() {

    }

    private void showDefeatedDialog() {

    }

}
