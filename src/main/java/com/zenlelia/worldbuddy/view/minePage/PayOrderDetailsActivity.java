/*
 * Loads one unpaid order and hands it to CashierActivity for payment. onCreate reads the order id
 * from the launching intent, builds the views, and posts that id with the cached token to the
 * order-detail endpoint. A reply whose "msg" is "200" is parsed with Gson into OrderDetailsBean
 * and bound to the views; that parse also stores the service id and price in fields. The pay
 * button posts those two fields to the pay endpoint, and a successful reply yields the order id
 * passed, with the price, to CashierActivity. The pay request therefore relies on processData
 * having run first.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.DzfwBean;
import com.zenlelia.worldbuddy.bean.mineBean.OrderDetailsBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.activity.CashierActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面-------待付款
 */
public class PayOrderDetailsActivity extends Activity implements View.OnClickListener {

    private ImageView ivPodBack;
    private TextView tvPodPay;
    private ImageView ivPodPhoto;
    private TextView tvPodContent;
    private TextView tvPodPrice;
    private TextView tvPodNumber;
    private TextView tvPodTime;
    private TextView tvPodSay;
    private TextView tvPod;
    private Button btnPodPay;
    /**
     * Service id taken from the detail reply by processData; sent as "f_id" by getPayData.
     */
    private String f_id;
    private OrderDetailsBean bean;
    /**
     * Price string from the detail reply; posted by getPayData and forwarded to CashierActivity as
     * "ma_price".
     */
    private String or_price;
    /**
     * Order id from the launching intent's "or_id" extra; selects which order the detail request
     * loads.
     */
    private String or_id;
    /**
     * Parsed pay reply; only its data's or_id is used, as the id handed to the cashier.
     */
    private DzfwBean dzfwBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData so the detail request has the id; getStringExtra gives null if the
        // extra is absent.
        or_id = getIntent().getStringExtra("or_id");
        initView();
        initData();
    }

    private void initView() {
        //填充布局
        setContentView(R.layout.activity_pay_order_details);

        //获取控件
        ivPodBack = (ImageView) findViewById(R.id.iv_pod_back);
        tvPodPay = (TextView) findViewById(R.id.tv_pod_pay);
        ivPodPhoto = (ImageView) findViewById(R.id.iv_pod_photo);
        tvPodContent = (TextView) findViewById(R.id.tv_pod_content);
        tvPodPrice = (TextView) findViewById(R.id.tv_pod_price);
        tvPodNumber = (TextView) findViewById(R.id.tv_pod_number);
        tvPodTime = (TextView) findViewById(R.id.tv_pod_time);
        tvPodSay = (TextView) findViewById(R.id.tv_pod_say);
        tvPod = (TextView) findViewById(R.id.tv_pod);
        btnPodPay = (Button) findViewById(R.id.btn_pod_pay);

        //设置点击事件
        ivPodBack.setOnClickListener(this);
        btnPodPay.setOnClickListener(this);

        // The tint is applied after setContentView in the same init step, once per creation.
        setStatusColor(R.color.fyqlcss);

    }

    /**
     * 沉浸式
     */
    public void setStatusColor(int color) {
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older versions skip it and go
        // straight to the tint manager.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    private void initData() {
        //请求网络获取数据
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Token cached by CacheUtils under "token"; sent with or_id as form parameters.
        String token = CacheUtils.getString(this, "token");
        String url = MyUrl.ORDER_DETAIL;//地址
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", token)
                .addParams("or_id", or_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "订单详情请求成功------------------->" + response);

                        try {
                            JSONObject j = new JSONObject(response);

                            // Success is the "msg" field equal to the string "200"; if "msg" is
                            // missing, getString throws JSONException, which the catch below only
                            // prints.
                            if (j.getString("msg").equals("200")) {
                                //200让它来到这里
                                processData(response);


                            } else {
                                j.getString("msg");

                                // Any other msg only shows a "no data" toast, and the views keep
                                // their layout defaults.
                                Toast.makeText(PayOrderDetailsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 解析数据
     *
     * @param saveJson
     */
    private void processData(String saveJson) {
        Log.e("TAG", "111--->");
        Gson gson = new Gson();
        // The whole reply is mapped onto OrderDetailsBean; every value bound below comes from its
        // data object.
        bean = gson.fromJson(saveJson, OrderDetailsBean.class);
        String imageUrl = bean.getData().getF_img();

        // Centre-cropped, with the same drawable shown while loading and when the load fails.
        Glide
                .with(getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.defaul_picdrile)
                                .placeholder(R.drawable.defaul_picdrile)

                )

                .load(imageUrl)
                .into(ivPodPhoto);

       // Fixed red status text at 16 (sp, TextView's default unit) marks the order as awaiting
       // payment.
       tvPodPay.setText("等待买家付款");
       tvPodPay.setTextColor(Color.RED);
       tvPodPay.setTextSize(16);
       tvPodContent.setText(bean.getData().getF_name());
        // Kept for the pay request and also shown in the price line, e.g. or_price "20" gives "价格
        // : $ 20 美元".
        or_price = bean.getData().getOr_price();

        f_id = bean.getData().getF_id();
       tvPodPrice.setText("价格 : $ " + or_price + " 美元");
       tvPodNumber.setText(bean.getData().getOr_number());
       tvPodTime.setText(bean.getData().getOr_addtime());
       tvPodSay.setText("在线支付");
        // The contact line shows the phone number cached under "u_phone", not a value from the
        // order reply.
        String etPhone = CacheUtils.getString(this, "u_phone");
        Log.e("TAG","etPhone--->"+etPhone);
       tvPod.setText(etPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pod_back:
                //左上角的返回键
                finish();
                break;
            case R.id.btn_pod_pay:
                // Each tap on the pay button starts a new thread that runs getPayData, so repeated
                // taps send repeated pay requests.
                new Thread() {
                    public void run() {
                        //请求网络获取数据
                        getPayData();
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    private void getPayData() {
        String token = CacheUtils.getString(this, "token");
        // f_id and or_price are set by processData; before the detail reply is handled they are
        // still null.
        String url = MyUrl.SEVERPAY;//地址
        Log.e("TAG", "url======--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("f_id", f_id)//服务ID
                .addParams("token", token)
                .addParams("or_price",or_price)//订单价格
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject j = new JSONObject(response);
                            // Same rule as the detail request: success is "msg" equal to "200".
                            if (j.getString("msg").equals("200")) {
                                //200让它来到这里
                                Log.e("TAG", "订单详情待付款去付款请求成功------------------->" + response);
                                processDataDzfw(response);

                            } else {
                                j.getString("msg");

                                Toast.makeText(PayOrderDetailsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void processDataDzfw(String response) {
        Gson gson = new Gson();
        // Only data.or_id is read from the pay reply; it is the order id the cashier screen
        // receives.
        dzfwBean = gson.fromJson(response, DzfwBean.class);
        final String orId = dzfwBean.getData().getOr_id();
        Log.e("TAG", "订单号----->" + orId);
        new Thread() {
            public void run() {
                try {
                    // Waits 500 ms on its own thread before starting CashierActivity; an interrupt
                    // during the wait skips the launch.
                    Thread.sleep(500);
                    Intent intent = new Intent(PayOrderDetailsActivity.this, CashierActivity.class);
                    intent.putExtra("or_id", orId);
                    // The "" + concatenation turns a null or_price into the string "null".
                    intent.putExtra("ma_price",""+ or_price);

                    startActivity(intent);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }.start();

    }
}
