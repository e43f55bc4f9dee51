/*
 * Shows the details of one finished order. The order id arrives in the launching Intent, and
 * onCreate binds the views before it sends a POST to the order-detail endpoint with that id and
 * the cached login token. A successful reply is parsed into an OrderDetailsBean, whose fields fill
 * the image, name, price, number and time views. Status text, payment method and phone number come
 * from fixed strings and the local cache rather than from the reply. The back arrow closes the
 * screen.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class FinishOrderActivity extends Activity implements View.OnClickListener {

    private ImageView ivFinishBack;
    private TextView tvFinishPay;
    private ImageView ivFinishPhoto;
    private TextView tvFinishContent;
    private TextView tvFinishPrice;
    private TextView tvFinishNumber;
    private TextView tvFinishTime;
    private TextView tvFinishSay;
    private TextView tvFinishPoh;
    /**
     * Order id from the launching Intent's "or_id" extra; it is sent with the detail request, so
     * it must be read before initData runs.
     */
    private String or_id;
    /**
     * Parsed reply, assigned only when the server reports success; it stays null otherwise.
     */
    private OrderDetailsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView/initData so the network request started there already has the id.
        or_id = getIntent().getStringExtra("or_id");
        initView();
        initData();
    }

    private void initView() {
        // The layout must be inflated first, or every findViewById below returns null.
        setContentView(R.layout.activity_finish_order);
        ivFinishBack = (ImageView) findViewById(R.id.iv_finish_back);
        tvFinishPay = (TextView) findViewById(R.id.tv_finish_pay);
        ivFinishPhoto = (ImageView) findViewById(R.id.iv_finish_photo);
        tvFinishContent = (TextView) findViewById(R.id.tv_finish_content);
        tvFinishPrice = (TextView) findViewById(R.id.tv_finish_price);
        tvFinishNumber = (TextView) findViewById(R.id.tv_finish_number);
        tvFinishTime = (TextView) findViewById(R.id.tv_finish_time);
        tvFinishSay = (TextView) findViewById(R.id.tv_finish_say);
        tvFinishPoh = (TextView) findViewById(R.id.tv_finish_poh);

        ivFinishBack.setOnClickListener(this);
        // Tints the status bar with the app's colour resource once the views exist.
        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color) {
        // On API 19 and up the status bar is first made translucent so the tint view drawn by
        // SystemBarTintManager shows through it.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        //使用颜色资源
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();

        WindowManager.LayoutParams winParams = win.getAttributes();

        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and keeps the other window flags; the else
            // branch clears just that bit.
            winParams.flags |= bits;

        } else {
            winParams.flags &= ~bits;
        }
        // The params object is only a copy of the window state until it is written back here.
        win.setAttributes(winParams);

    }

    private void initData() {
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Login token stored in the local cache under "token"; it is sent with the order id so the
        // server can match the order to the user.
        String token = CacheUtils.getString(this, "token");//同一个key对应同一个value
        String url = MyUrl.ORDER_DETAIL;
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", token)
                .addParams("or_id", or_id)
                .build()
                .execute(new StringCallback() {
                    // A failed request is only logged, so the screen keeps its empty layout
                    // values.
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "订单详情请求成功------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            // The reply's status is read from "msg"; a missing key throws
                            // JSONException, which the catch below only prints.
                            String s = j.getString("msg");
                            // For example a reply with "msg":"200" goes on to processData; any
                            // other value shows a "no data" toast.
                            if (s.equals("200")) {
                                processData(response);
                            } else {
                                s = j.getString("msg");
                                Toast.makeText(FinishOrderActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                });
    }

    private void processData(String saveJson) {
        Log.e("TAG", "111--->");
        Gson gson = new Gson();
        // The whole reply string is mapped onto OrderDetailsBean, and the order fields are read
        // from its data part.
        bean = gson.fromJson(saveJson, OrderDetailsBean.class);
        // Glide shows empty_image while loading and again if the URL fails, centre-cropping the
        // result into the photo view.
        String imageUrl = bean.getData().getF_img();
        //使用第三方图片加载框架glide
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .centerCrop()
                                .error(R.drawable.empty_image)
                                .placeholder(R.drawable.empty_image))
                .load(imageUrl)
                .into(ivFinishPhoto);
        //已完成
        tvFinishPay.setText("已完成");
        // The status label is fixed to "completed" in red at 16 regardless of the reply.
        tvFinishPay.setTextColor(Color.RED);
        tvFinishPay.setTextSize(16);
        tvFinishContent.setText( bean.getData().getF_name());
        // Wraps the price in a currency sign and unit, e.g. a price of 25 becomes "￥ 25 元".
        tvFinishPrice.setText("￥ " + bean.getData().getOr_price() + " 元");
        tvFinishNumber.setText( bean.getData().getOr_number());
        tvFinishTime.setText( bean.getData().getOr_addtime());
        tvFinishSay.setText("在线支付");
        // The phone number comes from the local cache key "u_phone", not from the order reply.
        String etPhone = CacheUtils.getString(this, "u_phone");//同一个key对应同一个value
        Log.e("TAG", "etPhone--->" + etPhone);
        tvFinishPoh.setText(etPhone);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.iv_finish_back:
                //返回结束当前界面
                finish();
                break;
        }
    }
}
