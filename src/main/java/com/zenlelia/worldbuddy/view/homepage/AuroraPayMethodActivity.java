/*
 * Runs the checkout screen for one order whose number, name and prices arrive as Intent extras,
 * and pays it through Alipay or WeChat. Pressing pay posts the order number, a pay type and any
 * coupon code to the PAYMETHOD endpoint. For pay type 1 the raw response string goes to the Alipay
 * PayTask on a worker thread, and the result map returns through mHandler on the main thread. For
 * pay type 2 the response is parsed into PayNewBean and sent as a WeChat PayReq. The coupon
 * screen, started with request code 0, sets coupon_cod and the shown price, and onResume closes
 * the screen when two static flags on WXPayEntryActivity are both true.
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
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zenlelia.worldbuddy.view.serve.StuserVerDetailActivity;
import com.zenlelia.worldbuddy.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AuroraPayMethodActivity extends AppCompatActivity implements View.OnClickListener {

    private android.widget.ImageView ivCashierBack;
    /**
     * 支付宝支付
     */
    private CheckBox zhifubaoTxt;
    /**
     * 微信支付
     */
    private CheckBox weixinTxt;
    /**
     * 优惠券
     */
    private LinearLayout llPlanItem;
    private LinearLayout llYh;
    /**
     * 价格
     */
    private TextView tvPrice;
    /**
     * 提交支付
     */
    private Button tvPay;
    /**
     * 支付协议
     */
    private TextView tvZfxy;

    /**
     * 名称
     */
    private TextView tv_name;
    /**
     * 报名费
     */
    private TextView tv_start_price;
    /**
     * 优惠
     */
    private TextView tv_discount;
    /**
     * Used only to forward to the coupon screen under the stf_id extra.
     */
    private String f_id;

    /**
     * Created and registered in onCreate; WeinXinPay needs it for the install check and for
     * sendReq.
     */
    IWXAPI api;//微信的实例
    private GoPayBean goPayBean;
    private Gson gson;
    private ProgressDialog progressDialog;
    private int temp;
    private String orderId;
    /**
     * Filled by the WeChat branch of getPayInfo and read by WeinXinPay right after; it stays null
     * if the response could not be parsed.
     */
    private PayNewBean payNewBean;

    /**
     * Holds the c_id extra and passes it on as c_id, while carId below holds the car_id extra, so
     * the two names do not match their keys.
     */
    private String car_id;
    private String j_id;

    private String ma_id;
    /**
     * Base price shown in tv_start_price; the coupon amount is subtracted from it in
     * onActivityResult, so it must parse as a double there.
     */
    private String ma_price;
    private String car_price;
    private String carId;
    private String name;
    private String f_price;
    /**
     * 订单号
     */
    private String or_id;
    /**
     * 支付请求后返回
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Only the Alipay worker in aliPay posts to this handler, so msg.obj is always the map
        // returned by payV2.
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            Log.e("TAG", "resultInfo---------------" + resultInfo);
            Log.e("TAG", "resultInfo---------------" + resultInfo.toString());
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                Toast.makeText(AuroraPayMethodActivity.this,
                        "支付完成", Toast.LENGTH_SHORT).show();
                // Only the success status closes the screen; after a cancel or failure the user
                // stays here and can press pay again.
                finish();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 用户中途取消
                Toast.makeText(AuroraPayMethodActivity.this, "交易取消", Toast.LENGTH_SHORT).show();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Toast.makeText(AuroraPayMethodActivity.this,
                        "支付失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 优惠券码
     */
    private String coupon_cod = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StuserVerDetailActivity.isfish = true;
        // The app must be registered with WeChat before WeinXinPay can call isWXAppInstalled or
        // sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);//初始化微信api
        api.registerApp("YOUR_WX_APP_ID");

        if (gson == null) gson = new Gson();
        // initView must run before the extras are written into tvPrice, tv_name and
        // tv_start_price, since it is what assigns those fields.
        initView();
        or_id = getIntent().getStringExtra("or_id");
        name = getIntent().getStringExtra("name");
        f_id = getIntent().getStringExtra("f_id");
        ma_id = getIntent().getStringExtra("ma_id");
        ma_price = getIntent().getStringExtra("ma_price");
        String pce = getIntent().getStringExtra("pce");
        tvPrice.setText("价格 : $ " + pce + " ");

        tv_name.setText(name);
        tv_start_price.setText("$ " + ma_price);
        car_id = getIntent().getStringExtra("c_id");
        j_id = getIntent().getStringExtra("j_id");
        carId = getIntent().getStringExtra("car_id");


        // initData runs last, so its tvPrice text replaces the pce text set above.
        initData();

    }

    /**
     * setContentView has to come before every findViewById call, or each lookup would return null.
     */
    private void initView() {
        setContentView(R.layout.activity_aurora_pay_method);
        ivCashierBack = (ImageView) findViewById(R.id.iv_cashier_back);
        zhifubaoTxt = (CheckBox) findViewById(R.id.zhifubao_txt);
        weixinTxt = (CheckBox) findViewById(R.id.weixin_txt);
        llPlanItem = (LinearLayout) findViewById(R.id.ll_plan_item);
        llYh = (LinearLayout) findViewById(R.id.ll_yh);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPay = (Button) findViewById(R.id.tv_pay);
        tvZfxy = (TextView) findViewById(R.id.tv_zfxy);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_start_price = (TextView) findViewById(R.id.tv_start_price);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_discount.setText("优惠 $0");

        //实现监听
        tvPay.setOnClickListener(this);

        // Checking one box unchecks the other, so at most one payment box is on at a time. The
        // uncheck re-enters the other listener with isChecked false, which does nothing, so there
        // is no loop. Both boxes may still be off, and goPay handles that case.
        zhifubaoTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    weixinTxt.setChecked(false);
                    Toast.makeText(AuroraPayMethodActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });
        weixinTxt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    zhifubaoTxt.setChecked(false);
                    Toast.makeText(AuroraPayMethodActivity.this, "选中状态", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvZfxy.setOnClickListener(this);
        ivCashierBack.setOnClickListener(this);
        //优惠券
        llPlanItem.setOnClickListener(this);
        //手机屏幕状态栏颜色设置
        setStatusColor(R.color.fyqlcss);

        Log.e("TAG", "1");
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR sets only the translucent-status bit and AND with the complement clears only that
            // bit, leaving the window's other flags as they were; setAttributes then applies the
            // changed copy.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    /**
     * orderId is read here from the orderId extra. The price text is reset to the base price
     * without the label used in onCreate.
     */
    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        tvPrice.setText("$ " + ma_price);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; this activity is the click listener for the pay
        // button, agreement text, back arrow and coupon row.
        switch (v.getId()) {

            case R.id.ll_plan_item:
                //优惠券
                Intent intent = new Intent(this, NewDiscountActivity.class);
                // The coupon screen gets the ids gathered in onCreate. Note that c_id carries
                // car_id and car_id carries carId.
                intent.putExtra("c_id", car_id);
                intent.putExtra("ma_id", ma_id);
                intent.putExtra("car_id", carId);
                intent.putExtra("j_id", j_id);
                intent.putExtra("stf_id", f_id);

                // Request code 0 is the case onActivityResult checks to read the chosen coupon.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_pay:
                //防止重复点击（否则容易生成多笔支付订单）
                if (!Utils.isFastDoubleClick()) {
                    goPay();
                    Log.e("TAG", "------------");
                }
                break;
            case R.id.iv_cashier_back:
                //北极光名家名师立马取消
                if (name.equals("北极光报名")) {
                    dataToNetCancel();
                }
                finish();
                break;
            case R.id.tv_zfxy:
                //支付须知
                Intent intent2 = new Intent(this, ZfxyActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 北极光名家名师立马取消代码
     */
    private void dataToNetCancel() {
        // Posts the cached token and the order number as form parameters. A success toast appears
        // only when the JSON code is 200; other codes and parse errors are only logged.
        String token = CacheUtils.getString(AuroraPayMethodActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        //订单号
        map.put("order_number", or_id);
        String url = MyUrl.CANCEL_ORDER;
        Log.e("TAG", "行前指导--->" + url);
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                ToastUtil.showToast(AuroraPayMethodActivity.this, "取消报名成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------北极光报名取消------------>" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * 设置支付
     */
    private void goPay() {
        Log.e("TAG", "111111111111------------");
        // or_id is read from the Intent again on each press, so it always matches the extra the
        // screen was opened with.
        or_id = getIntent().getStringExtra("or_id");
        Log.e("TAG", "传过来的or_id==========" + or_id);
        //判断那个按钮被选中
        //支付宝被选中
        if (zhifubaoTxt.isChecked()) {
            Log.e("TAG", "支付宝1------------");
            getPayZhiFuBao();
            Log.e("TAG", "支付宝2------------");
            //微信被选中
        } else if (weixinTxt.isChecked()) {
            Log.e("TAG", "222222222------------");
            Log.e("TAG", "33333333333------------");
            getPayInfo();
        } else {
            Toast.makeText(AuroraPayMethodActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 444 carries the coupon price and code. Any other code leaves the
        // discount and price as they were. data is read only inside that branch.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //我的优惠券携带数据
            case 0:
                if (resultCode == 444) {
                    String price = data.getStringExtra("price");
                    coupon_cod = data.getStringExtra("coupon_code");
                    System.out.println("--->>33333" + coupon_cod);
                    tv_discount.setText("优惠  $" + price);
                    // For example, ma_price "100" and price "30" give 70.0, shown as "价格 : $
                    // 70.0". A price of "120" gives -20.0, which falls to the else branch and
                    // shows "价格 : $ 0".
                    double trueP = Double.parseDouble(ma_price) - Double.parseDouble(price);
                    if (trueP > 0) {
                        tvPrice.setText("价格 : $ " + (trueP) + "");
                    } else {
                        tvPrice.setText("价格 : $ 0");
                    }
                }
                break;

        }
    }

    /**
     * 获取支付宝的信息
     */
    private void getPayZhiFuBao() {
        Log.e("TAG", "支付宝3------------");
        String token = CacheUtils.getString(this, "token");
        Log.e("TAG", "支付宝3--token----------");
        // The token travels in the query string while the other values are sent as form
        // parameters; pay type 1 is the Alipay branch and 2 the WeChat branch.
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
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "urlZhiFuBao=======" + MyUrl.PAYMETHOD);
                        Log.e("TAG", "获取支付宝支付信息成功======获取微信支付信息成功====================" + response);
                        //调用支付宝支付
                        try {
                            // The response is passed on unparsed as the Alipay order string;
                            // aliPay only starts a thread, so errors inside payV2 are not caught
                            // here.
                            aliPay(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted to mHandler, which was created with the activity on the main thread, so the toasts
     * and finish run there.
     */
    private void aliPay(final String data) {


        final String orderInfo = data;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AuroraPayMethodActivity.this);
                // The second argument asks the SDK to show its own loading view while it works.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.obj = result;
                //将支付的结果返回
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * One dialog is created lazily and reused. Since it cannot be cancelled, it stays up until
     * dissLoadDialog is called.
     */
    private void showLoadDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);//包括返回键在内都不能关闭diaog
        progressDialog.show();

    }

    private void dissLoadDialog() {
        // The checks let this be called when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取微信支付信息
     */
    private void getPayInfo() {
        String token = CacheUtils.getString(this, "token");
        Log.e("TAG", "微信支付--token----------");
        OkHttpUtils.post()
                .url(MyUrl.PAYMETHOD + "?token=" + token)
                .addParams("paytype", "2")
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
                        //得到解析的实体类
                        Log.e("TAG", "获取微信支付信息成功==============" + response);

                        try {
                            // A parse error is caught here, so WeinXinPay is not reached and
                            // payNewBean keeps its earlier value.
                            payNewBean = new Gson().fromJson(response, PayNewBean.class);
                            WeinXinPay();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                });

    }

    private void getOrderState() {


    }

    private void WeinXinPay() {
        Log.e("TAG", "WeinXinPay()============== + >>>>>>>>>>>>");
        // WeChat must be installed and support the pay API; otherwise only a hint toast is shown
        // and no request is sent.
        if (!isWXAppInstalledAndSupported(api)) {
            Toast.makeText(AuroraPayMethodActivity.this, "请查看是否安装微信客户端", Toast.LENGTH_SHORT).show();

            Log.e("TAG", "111===");
        } else if (payNewBean != null ){
            Log.e("TAG", "222===");
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WX_APP_ID";
            payReq.partnerId = payNewBean.getPartnerid();
            payReq.prepayId = payNewBean.getPrepayid();
            // The package value is the fixed string the WeChat SDK expects for app payments. The
            // other fields, including the sign, are copied as the server returned them.
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = payNewBean.getNoncestr();
            payReq.timeStamp = payNewBean.getTimestamp();//时间戳
            payReq.sign = payNewBean.getSign();

            Log.e("TAG", "partnerId===" + payNewBean.getPartnerid());
            Log.e("TAG", "prepayId" + payNewBean.getPrepayid());
            Log.e("TAG", "nonceStr===" + payNewBean.getNoncestr());
            Log.e("TAG", "timeStamp===" + payNewBean.getTimestamp());
            Log.e("TAG", "打印appId===YOUR_WX_APP_ID");
            Log.e("TAG", "打印签名===" + payNewBean.getSign());

            // The payment result is not delivered here but to WXPayEntryActivity; this screen
            // checks its flags in onResume after WeChat returns.
            api.sendReq(payReq);

        }
    }

    private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and the return from the WeChat app. The
        // screen closes only when both static flags read true.
        if (WXPayEntryActivity.isErrCode() && WXPayEntryActivity.getIsPay()) {
            finish();
          }

    }

    private void showSucceedDialog() {

    }

    private void showDefeatedDialog() {

    }


}
