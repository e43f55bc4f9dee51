/*
 * Shows one order's details and opens the review screen for it. onCreate reads or_id from the
 * intent before building the views and sending a POST to the order-detail endpoint with the cached
 * token and that id. The response counts as successful only when its "msg" field is the string
 * "200". In that case processData fills the views and stores the image URL, name and price. The
 * review button forwards those stored values together with or_id. On a network error the review
 * button is disabled; on a non-200 response it stays enabled with the fields still null.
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
import com.zenlelia.worldbuddy.bean.mineBean.OrderDetailsBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Describe:订单评价
 */
public class OrderAssessmentActivity extends Activity implements View.OnClickListener {

    private ImageView ivOrdBack;
    private TextView tvOrdPay;
    private ImageView ivOrdPhoto;
    private TextView tvOrdContent;
    private TextView tvOrdPrice;
    private TextView tvOrdNumber;
    private TextView tvOrdTime;
    private TextView tvOrdSay;
    private TextView tvPoh;
    private Button btnOrdAss;

    /**
     * Order id from the intent; it is sent in the request and forwarded to AssessmentActivity.
     */
    private String or_id;
    private OrderDetailsBean bean;
    /**
     * Set only after a successful detail response; null before then, and forwarded as is.
     */
    private String imageUrl;
    private String f_name;
    private String or_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData because the request built there needs it.
        or_id = getIntent().getStringExtra("or_id");
        initView();
        initData();
    }

    /**
     * 初始化填充布局
     */
    private void initView() {
        setContentView(R.layout.activity_order_assessment);
        ivOrdBack = (ImageView) findViewById(R.id.iv_ord_back);
        tvOrdPay = (TextView) findViewById(R.id.tv_ord_pay);
        ivOrdPhoto = (ImageView) findViewById(R.id.iv_ord_photo);
        tvOrdContent = (TextView) findViewById(R.id.tv_ord_content);
        tvOrdPrice = (TextView) findViewById(R.id.tv_ord_price);
        tvOrdNumber = (TextView) findViewById(R.id.tv_ord_number);
        tvOrdTime = (TextView) findViewById(R.id.tv_ord_time);
        tvOrdSay = (TextView) findViewById(R.id.tv_ord_say);
        tvPoh = (TextView) findViewById(R.id.tv_poh);
        btnOrdAss = (Button) findViewById(R.id.btn_ord_ass);
        ivOrdBack.setOnClickListener(this);
        btnOrdAss.setOnClickListener(this);

        setStatusColor(R.color.fyqlcss);
    }
    /**
     * Tints the status bar with the given colour, first making it translucent on API 19 and later.
     */
    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG","5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Toggles only FLAG_TRANSLUCENT_STATUS and keeps the other window flags.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 显示网络数据
     */
    private void initData() {
        getDataFromNet();
    }

    /**
     * 从网络服务器请求数据
     */
    private void getDataFromNet() {
        String token = CacheUtils.getString(OrderAssessmentActivity.this, "token");
        String url = MyUrl.ORDER_DETAIL;
        // Token and order id are sent as POST form parameters, not in the URL.
        OkHttpUtils.post().url(url).addParams("token", token).addParams("or_id", or_id).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
                Toast.makeText(OrderAssessmentActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                // Disabling the button stops the user from opening the review screen without order
                // data.
                btnOrdAss.setEnabled(false);
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "订单详情请求成功------------------->" + response);
                try {
                    JSONObject j = new JSONObject(response);
                    // The status code is read from the "msg" field as a string; if that field is
                    // missing, getString throws a JSONException, which is only logged.
                    String msg = j.getString("msg");
                    if (msg.equals("200")) {
                        // The whole response string is parsed again with Gson.
                        processData(response);
                    } else {
                        msg = j.getString("msg");
                        Toast.makeText(OrderAssessmentActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 解析json，gson，显示数据(请求成功)
     */
    private void processData(String saveJson) {
        Log.e("TAG", "111--->");
        Gson gson = new Gson();
        bean = gson.fromJson(saveJson, OrderDetailsBean.class);
        imageUrl = bean.getData().getF_img();
        // Loads with the application context, so the request is not tied to this activity;
        // empty_image shows while loading and on error.
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.empty_image)
                        .placeholder(R.drawable.empty_image))
                .load(imageUrl)
                .into(ivOrdPhoto);
        // This label is fixed text, not taken from the response.
        tvOrdPay.setText("买家已付款");
        tvOrdPay.setTextColor(Color.RED);
        tvOrdPay.setTextSize(16);

        f_name = bean.getData().getF_name();
        or_price = bean.getData().getOr_price();

        tvOrdContent.setText(f_name);
        // Wraps the raw price, so "25" is shown as "$ 25 美元".
        tvOrdPrice.setText("$ " + or_price + " 美元");
        tvOrdNumber.setText(bean.getData().getOr_number());
        tvOrdTime.setText(bean.getData().getOr_addtime());
        tvOrdSay.setText("在线支付");

        // The phone number comes from the local cache, not from the order response.
        String etPhone = CacheUtils.getString(OrderAssessmentActivity.this, "u_phone");
        Log.e("TAG", "etPhone--->" + etPhone);
        tvPoh.setText(etPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ord_back:
                finish();
                break;
            case R.id.btn_ord_ass://继续评价
                // Passes the values stored by processData; if the detail request has not
                // succeeded, they are null.
                Intent intent = new Intent(OrderAssessmentActivity.this, AssessmentActivity.class);
                intent.putExtra("img_url", imageUrl);
                intent.putExtra("f_name", f_name);
                intent.putExtra("or_price", or_price);
                intent.putExtra("or_id",or_id);
                startActivity(intent);
                break;
        }
    }
}
