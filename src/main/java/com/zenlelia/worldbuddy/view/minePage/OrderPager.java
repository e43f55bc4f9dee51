/*
 * Provides one tab of the order list and picks its server filter from the tag given at
 * construction. initView inflates the list and refresh layout, and initData builds a GET URL from
 * the cached token plus an optional status code and sends it. A response whose "msg" is "200" is
 * parsed into a new OrderListAdapter. The refresh listeners are attached after a successful parse
 * or after a network error, but not when the server returns any other "msg". The isSuccess flag is
 * shared between the network callback and the pull-to-refresh check.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.OrderBean;
import com.zenlelia.worldbuddy.controller.adapter.OrderListAdapter;
import com.zenlelia.worldbuddy.model.ThreeChoicePager;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * orderPager
 */
public class OrderPager extends ThreeChoicePager {

    /**
     * One of "allOrder", "waitPay", "starting" or "toAssess"; any other value makes initData send
     * nothing.
     */
    private String tag;
    /**
     * Status codes sent as the status query parameter for the waiting-payment, in-progress and
     * to-review tabs.
     */
    private static final int WAITPAY = 500;
    private static final int STARTING = 100;
    private static final int TOASSESS = 110;
    private OrderBean bean;
    private List<OrderBean.DataBean> data;
    private OrderListAdapter adapter;
    /**
     * Set to false when a pull-to-refresh starts and to true by any response, whatever its msg;
     * read 2000 ms later to choose the toast.
     */
    private boolean isSuccess;
    private MaterialRefreshLayout refresh;
    private ListView lvOrderList;
    private String token;


    /**
     * Only stores the tag; views and data come from the initView and initData overrides.
     */
    public OrderPager(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    /**
     * 数据化每一个页面
     *
     * @return
     */
    @Override
    public View initView() {
        Log.e("TAG","initView()===========");
        // Uses the context held by the ThreeChoicePager base class.
        View view = View.inflate(context, R.layout.order_listview, null);
        refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        lvOrderList = (ListView) view.findViewById(R.id.lv_orderList);
        return view;
    }

    @Override
    public void initData() {
        super.initData();


        token = CacheUtils.getString(context, "token");
        // Query text is appended right after MY_ORDER_LIST with no separator added here; for
        // example, "waitPay" yields "…token=<token>&status=500".
        if ("allOrder".equals(tag)) { //获取全部订单
            getDataFromNet(MyUrl.MY_ORDER_LIST + "token=" + token);
        } else if ("waitPay".equals(tag)) {

            getDataFromNet(MyUrl.MY_ORDER_LIST + "token=" + token + "&status=" + WAITPAY);
        } else if ("starting".equals(tag)) {
            getDataFromNet(MyUrl.MY_ORDER_LIST + "token=" + token + "&status=" + STARTING);
        } else if ("toAssess".equals(tag)) {
            getDataFromNet(MyUrl.MY_ORDER_LIST + "token=" + token + "&status=" + TOASSESS);
        }
    }


    /**
     * 从网络服务器请求数据
     */
    private void getDataFromNet(String url) {
        Log.e("TAG", "我的订单动态url-----------------" + MyUrl.MY_ORDER_LIST);
        //get方式传参string返回json
        OkHttpUtils.get().
                url(url).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        // Attaches the refresh listeners even on failure, so the user can pull to
                        // retry.
                        initListener();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Marked before parsing, so a non-200 or unparseable reply still counts as
                        // a completed refresh.
                        isSuccess = true;
                        Log.e("TAG", "我的订单---请求成功------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            String msg = j.getString("msg"); //得到状态码
                            if (msg.equals("200")) {
                                Log.e("TAG", "msg===========-----------------");
                                processData(response);
                            } else {
                                msg = j.getString("msg");
                                Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Replaces the adapter on every successful load, so a refresh redraws the whole list instead
     * of appending to it.
     */
    private void processData(String saveJson) {
        Log.e("TAG", "11111111111111111--->");
        //解析json
        Gson gson = new Gson();
        bean = gson.fromJson(saveJson, OrderBean.class);
        data = bean.getData();

        adapter = new OrderListAdapter(context, data);
        lvOrderList.setAdapter(adapter);

        initListener();
    }

    private void initListener() {

        // Called again on each successful load and on each error; each call sets a new listener
        // that replaces the last one.
        refresh.setWaveShow(true); //刷新
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh requests the list again. After 2000 ms it stops and reports
                // success or failure from isSuccess.
                isSuccess = false;
                // The new request runs in parallel with the 2000 ms timer, so a response slower
                // than that is reported as a failure even if it arrives later.
                initData();
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            materialRefreshLayout.finishRefresh();
                            Toast.makeText(context,"刷新完成",Toast.LENGTH_SHORT).show();
                        } else {
                            materialRefreshLayout.finishRefresh();
                            Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, 2000);

            }

            @Override
            public void onfinish() {
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);

                // After 2000 ms, reloads the first query and ends the load-more spinner at once
                // without waiting for the response; no paging parameter is sent.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 2000);
            }
        });
    }
}
