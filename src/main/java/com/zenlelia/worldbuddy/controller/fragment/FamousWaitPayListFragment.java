/*
 * Loads the tutor's orders that are waiting for payment and shows them in a pull-to-refresh list.
 * onCreateView takes the token from the hosting FamousOrderActivity, binds the views, installs the
 * refresh listener and starts the first request. dataToNet sends an asynchronous GET with status
 * 300 and role 1, and processDataGl turns the JSON reply into a new FamousOrderListAdapter. A
 * pull-down gesture and a handler message with what 0 both run the same dataToNet path.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.FamousListStatusBean;
import com.zenlelia.worldbuddy.bean.mineBean.FamousOrderListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.FamousOrderListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.minePage.FamousOrderActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 名校导师端，待支付列表
 */
public class FamousWaitPayListFragment extends Fragment {

    private RecyclerView rl_famous_list;
    private SwipeRefreshLayout srlRefresh;
    private List<FamousListStatusBean.DataBeanX.DataBean> itemss;
    private FamousListStatusBean.DataBeanX itmesStatus;
    private FamousOrderListBean.DataBeanX itmes;

    private FamousOrderActivity activity;

    private String token;

    private int role;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化View
        View view = inflater.inflate(R.layout.fragment_famous_wait_pay_list, container, false);
        // The cast requires the host to be a FamousOrderActivity; any other host throws
        // ClassCastException here.
        activity = (FamousOrderActivity) getActivity();
        // This activity token only goes to the adapter; the request itself reads the cached token
        // in dataToNet.
        token = activity.token;
        initView(view);
        swipeRefresh();
        dataToNet();
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        rl_famous_list = (RecyclerView) view.findViewById(R.id.rl_famous_list);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
    }

    //待回复状态：200 | 待支付状态：300
    private void dataToNet() {
        // This local shadows the field, so the URL carries the token stored under "token" by
        // CacheUtils.
        String token = CacheUtils.getString(getActivity(), "token");
        Map<String, String> map = new HashMap<>();
        role = 1;
        // For a cached token "abc" the query becomes "?token=abc&status=300&role=1" appended to
        // FAMOUS_SUBSCRIBE_ORDER_LIST.
        String url = MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST + "?token=" + token + "&status=300&role=" + role;
        // The logged URL leaves out the token and shows only the status and role.
        Log.e("TAG", "名校师兄--订单--接单判断--->" + MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST + "?status=300&role=" + role);
        // The params map is empty, so every filter travels in the query string, and the call
        // returns before any reply arrives.
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any parse or null-data exception is caught here, which leaves the
                            // previously shown list in place.
                            processDataGl(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only logs, so the list keeps its earlier contents.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });
    }

    /**
     * 解析数据
     *
     * @param json
     */
    private void processDataGl(String json) {
        // If the reply lacks a data object, getData() returns null and the next line throws, which
        // the caller's catch absorbs.
        FamousListStatusBean famousListBean = new Gson().fromJson(json, FamousListStatusBean.class);
        itemss = famousListBean.getData().getData();
        // Every load builds a new adapter rather than updating the old one; the 1 and the activity
        // token go to the adapter unchanged.
        rl_famous_list.setAdapter(new FamousOrderListAdapter(activity, itemss, 1, token));
        rl_famous_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 刷新导入数据
     */
    private void swipeRefresh() {
        //设置下拉进度的颜色
        srlRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //设置下拉刷新监听
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dataToNet();
                // The request is asynchronous, so the spinner is hidden right away and not when
                // the reply comes back.
                srlRefresh.setRefreshing(false);
            }
        });
    }

    // 刷新的标示msg.what
    private static final int REFRESH_EXPAND_WHAT = 0;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A message whose what is 0 reloads the list through the same request path.
                case REFRESH_EXPAND_WHAT:
                    dataToNet();
                    break;
            }
        }
    };
}
