/*
 * Screen listing billing records fetched from the server. onCreate builds the views and then posts
 * the cached token to MyUrl.BILLING; pull-to-refresh repeats the same request. The response's msg
 * field serves as a status code. With 200, Gson parses the body into BillingBean and its data list
 * is shown through a new BillingAdapter. Any other value shows a no-records toast. Network errors
 * and malformed JSON are only logged.
 */
package com.zenlelia.worldbuddy.view.driverPage;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.BillingBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.BillingAdapter;
import com.zenlelia.worldbuddy.model.BaseSwipeRefreshLayout;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingDetailsActivity extends Activity {

    private ImageView ivFindBack;
    private RecyclerView recycleView;
    private BaseSwipeRefreshLayout swipeRefresh;
    /**
     * Data list from the latest successful response. It is replaced on each successful load and
     * stays null until the first one parses.
     */
    private List<BillingBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getDataFromBilling();
    }

    private void initView() {
        setContentView(R.layout.activity_billing_details);
        ivFindBack = (ImageView) findViewById(R.id.iv_find_back);
        swipeRefresh = (BaseSwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);

        //关闭
        ivFindBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        //刷新数据
        swipeRefresh.setOnRefreshListener(new BaseSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The request is asynchronous, so the spinner is cleared at once rather than when
                // the response arrives.
                getDataFromBilling();  //请求网络数据刷新
                swipeRefresh.setRefreshing(false);

            }
        });

        setStatusColor(R.color.fyqlcss);
    }
    /**
     * Same status-bar tinting as the driver account screens: translucent on KitKat and later, then
     * colored by SystemBarTintManager.
     */
    public void setStatusColor(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(colorResId);
        Log.e("TAG", "5");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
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

    private void getDataFromBilling() {
        String url = MyUrl.BILLING;
        String token = CacheUtils.getString(BillingDetailsActivity.this, "token");
        Log.e("TAG", "账单详情url======--->" + url);
        // Sends the token as a form parameter. All handling of the result happens in the callback,
        // after this method has returned.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "司机账单详情列表请求成功------------------->" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // The status comes from the msg field. For example, a body with msg
                            // "200" leads to parsing, while a body without msg throws
                            // JSONException and ends in the catch below.
                            String code = json.getString("msg");
                            if (code.equals("200")) {
                                processFromDataBilling(response);
                            } else if (code.equals("300")) {
                                Toast.makeText(BillingDetailsActivity.this, "暂无账单详情", Toast.LENGTH_SHORT).show();
                            } else {
                                json.getString("msg");
                                Toast.makeText(BillingDetailsActivity.this, "暂无账单详情", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Parses the whole response a second time, now with Gson into BillingBean, and stores its data
     * list in the field before rendering.
     */
    private void processFromDataBilling(String response) {

        Log.e("TAG", "111111111111======--->");
        BillingBean bean = new Gson().fromJson(response, BillingBean.class);
        data = bean.getData();
        Log.e("TAG", "22222222222======--->");
        showData();
    }

    /**
     * A new adapter and layout manager are set on every successful load, so each refresh rebuilds
     * the list from the current data.
     */
    private void showData() {
        //RecycleView---setAdapter
        recycleView.setAdapter(new BillingAdapter(this, data));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(linearLayoutManager);
    }

}
