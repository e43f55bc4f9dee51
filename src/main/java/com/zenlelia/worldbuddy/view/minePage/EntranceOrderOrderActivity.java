/*
 * Lists the signed-in user's service orders. onCreate inflates the layout through initView, then
 * calls dataToNetSchool. That reads the cached token and u_id and sends a GET to
 * MyUrl.SERVICE_ORDER with both as query parameters. When the response arrives, processDataSchool
 * parses the JSON with Gson into ServiceOrderListBean and binds its data list to the RecyclerView
 * through ServiceOrderAdapter.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.ServiceOrderListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.ServiceOrderAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EntranceOrderOrderActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView iv_order_back;
    private RecyclerView rl_order;
    /**
     * Holds the parsed order list and stays null until a response has been parsed.
     */
    private List<ServiceOrderListBean.DataBean> itemBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        dataToNetSchool();
    }
    /**
     * setContentView happens here, so initView must run before any view lookup and before a
     * response tries to bind rl_order.
     */
    private void initView() {
        setContentView(R.layout.activity_entrance_order_order);
        iv_order_back = (TextView)findViewById(R.id.iv_order_back);
        iv_order_back.setOnClickListener(this);
        rl_order = (RecyclerView)findViewById(R.id.rl_order);

    }
    private void dataToNetSchool() {
        String token = CacheUtils.getString(this, "token");
        String u_id = CacheUtils.getString(this, "u_id");
        // The map stays empty; the token and u_id travel in the query string built on the next
        // line.
        Map<String, String> map = new HashMap<>();
        String url  = MyUrl.SERVICE_ORDER+"?token="+token+"&u_id="+u_id;
        Log.e("TAG", "入学定制订单--->" + MyUrl.SERVICE_ORDER);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Any parsing or binding exception is caught and printed, so a malformed
                        // response leaves the list without an adapter instead of crashing the
                        // screen; the success log below still runs.
                        try {
                          processDataSchool(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功-------入学定制订单------------>" + response);
                    }
                });
    }
    /**
     * 解析数据
     */
    private void processDataSchool(String json) {
        ServiceOrderListBean serviceOrderListBean =
                new Gson().fromJson(json, ServiceOrderListBean.class);
        itemBeans = serviceOrderListBean.getData();
        rl_order.setAdapter(new ServiceOrderAdapter(this,itemBeans,""));
        rl_order.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void onClick(View v) {
        // The switch has one case, so clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.iv_order_back:
                finish();
                break;

        }
    }
}
