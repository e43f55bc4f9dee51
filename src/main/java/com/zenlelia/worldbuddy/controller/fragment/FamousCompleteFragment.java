/*
 * Lists the orders that FAMOUS_SUBSCRIBE_ORDER_LIST returns for status 600 and role 1 in a
 * vertical RecyclerView. onCreateView takes the token from the hosting FamousOrderActivity, binds
 * the list and refresh views, wires the swipe refresh and starts the first load. Each load is a
 * GET whose response processDataGl parses with Gson, installing a new FamousOrderListAdapter; a
 * swipe or a REFRESH_EXPAND_WHAT message repeats the load.
 */
package com.zenlelia.worldbuddy.controller.fragment;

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

public class FamousCompleteFragment extends Fragment {

    private static final int REFRESH_EXPAND_WHAT = 0;

    private FamousOrderActivity activity;
    /**
     * The activity's token, passed to the adapter; dataToNet builds its URL from the cached token
     * instead.
     */
    private String token;
    private RecyclerView rl_famous_list;
    private List<FamousListStatusBean.DataBeanX.DataBean> itemss;
    private FamousOrderListBean.DataBeanX itmes;
    private FamousListStatusBean.DataBeanX itmesStatus;
    private SwipeRefreshLayout srlRefresh;
    private int role;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_famous_complete, container, false);

        // The cast requires FamousOrderActivity as host.
        activity = (FamousOrderActivity) getActivity();
        token = activity.token;
        // initView must run before swipeRefresh and the first load, since both use the views it
        // binds.
        initView(view);

        swipeRefresh();

        dataToNet();

        return view;
    }

    private void initView(View view) {
        rl_famous_list = (RecyclerView) view.findViewById(R.id.rl_famous_list);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);

    }


    /** 名校师兄--订单--刷新 */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_EXPAND_WHAT:
                    dataToNet();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 名校师兄--订单--接单判断--请求
     */
    private void dataToNet() {

        // This local shadows the field, so the request uses the value in CacheUtils while the
        // adapter gets the activity's copy.
        String token= CacheUtils.getString(getActivity(),"token");

        // Empty map; every parameter is already in the URL.
        Map<String, String> map = new HashMap<>();
        // Set to 1 on every load; with status 600 it selects which orders the server returns.
        role = 1;
        String url = MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST + "?token=" + token + "&status=600&role=" + role;

        // The logged URL leaves out the token parameter.
        Log.e("TAG", "名校师兄--订单--接单判断--->" + MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST + "?status=600&role=" + role);

        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Failures are only logged, and the list keeps its last contents.
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {

                        // A malformed response or a missing data object throws inside
                        // processDataGl and is caught here, leaving the previous adapter in place.
                        try {
                            processDataGl(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功------------------->" + response);
                    }
                });
    }

    private void processDataGl(String json) {
        FamousListStatusBean famousListBean = new Gson().fromJson(json, FamousListStatusBean.class);
        itemss = famousListBean.getData().getData();
        // A new adapter replaces the old one on every successful load rather than updating it.
        rl_famous_list.setAdapter(new FamousOrderListAdapter(activity, itemss,1,token));
        // The layout manager is also set on each load, so until the first response the list has
        // none.
        rl_famous_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void swipeRefresh() {
        srlRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dataToNet();

                // The spinner is hidden at once, not when the response arrives, because dataToNet
                // returns before the request completes.
                srlRefresh.setRefreshing(false);
            }
        });

    }
}
