/*
 * Lists the coupons the user can apply. onCreate sets up the view, attaches an empty
 * DiscountAdapter with a vertical layout, then reads the ids from the Intent and posts a query.
 * When msg is 200, the reply is parsed into NoTakeBean and its data is passed to the adapter's
 * setCoupons. The back arrow is the only other action.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.couponBean.NoTakeBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.DiscountAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户存储到优惠券的
 */

public class DiscountActivity extends Activity implements View.OnClickListener {

    private static final int ACCESSACTIVITY = 2;
    private static final int ANLIDETAILSACTIVITY = 1;
    private static final int CHARTEREDACTIVITY = 3;
    private RecyclerView rvDiscount;
    private ImageView ivDiscountBack;
    /**
     * j_id and carId are kept as fields because the query and its callback both read them after
     * onCreate returns.
     */
    private String j_id;
    private String carId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData must come before getDataFromDiscount, because the response callback casts
        // rvDiscount's adapter and would fail if none were set.
        initData();
        initListener();
        Log.e("TAG", "======--->");
        String ma_id = getIntent().getStringExtra("ma_id");
        String c_id = getIntent().getStringExtra("c_id");
        String stf_id = getIntent().getStringExtra("stf_id");
        j_id = getIntent().getStringExtra("j_id");
        carId = getIntent().getStringExtra("car_id");
        // Runs only after j_id and carId are assigned, since the request body reads both fields.
        getDataFromDiscount();
    }

    /**
     * Sends the cached login token, a fixed f_id of "3", j_id, and carId under the key "type_id".
     * A network failure is only logged, so the list stays empty.
     */
    private void getDataFromDiscount() {
        String url = MyUrl.DISCOUNTFIND;
        String token = CacheUtils.getString(this, "token");
        Log.e("TAG", "优惠券查询url======--->" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("token", token)
                .addParams("f_id", String.valueOf(3))
                .addParams("j_id",j_id)
                .addParams("type_id",carId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Success is the string "200" in msg (the old host's coupons, NoTakeBean);
                        // the list built in initData then shows them.
                        Log.e("TAG", "优惠券查询请求成功------------------->" + response);
                        // On Android, JSONObject.getString turns a numeric msg into text, so both
                        // 200 and "200" pass the check. A reply without msg throws JSONException,
                        // which is caught, and the list is left unchanged.
                        try {
                            if (new JSONObject(response).getString("msg").equals("200")) {
                                ((DiscountAdapter) rvDiscount.getAdapter())
                                        .setCoupons(new Gson().fromJson(response, NoTakeBean.class).getData());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "f_id------------------->" + carId);
                        Log.e("TAG", "f_id------------------->" + j_id);
                    }
                });
    }

    private void initView() {
        setContentView(R.layout.activity_discount);

        ivDiscountBack = (ImageView) findViewById(R.id.iv_discount_back);
        rvDiscount = (RecyclerView) findViewById(R.id.rv_discount);
        setStatusColor(R.color.fyqlcss);
        Log.e("TAG", "1");
    }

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
        // The adapter starts with no coupons and is filled later by setCoupons from the network
        // callback.
        rvDiscount.setAdapter(new DiscountAdapter(DiscountActivity.this));
        rvDiscount.setLayoutManager(new LinearLayoutManager(DiscountActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    private void initListener() {
        ivDiscountBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_discount_back:
                finish();
                break;
        }
    }
}
