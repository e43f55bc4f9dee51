/*
 * Loads the tutor's orders that are waiting for a reply (status 200) and lists them in a
 * RecyclerView wrapped by a SwipeRefreshLayout. On view creation the fragment reads the token from
 * its FamousOrderActivity host, binds its views, sets up pull-to-refresh and fires the first
 * request. Each reply is parsed by Gson in processDataGl and replaces the adapter outright. A pull
 * gesture or a handler message with what 0 triggers the same reload.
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

/**
 * 名校导师端，待回复列表
 */
public class FamousWaitingListFragment extends Fragment {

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
        View view = inflater.inflate(R.layout.fragment_famous_waiting_list, container, false);
        // Hosting this fragment in anything but a FamousOrderActivity makes this cast fail with
        // ClassCastException.
        activity = (FamousOrderActivity) getActivity();
        // This stored token is passed only to the adapter; the network call uses the one read from
        // the cache.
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

    //待回复状态 200
    private void dataToNet() {
        // A local that hides the token field, so the request is authorised with the cached value.
        String token = CacheUtils.getString(getActivity(), "token");
        Map<String, String> map = new HashMap<>();
        // Role is reset to 1 before every request.
        role = 1;
        // With a cached token "xyz" this yields "?token=xyz&status=200&role=1" after the list URL.
        String url = MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST + "?token=" + token + "&status=200&role=" + role;
        // The token is dropped from the logged URL, which shows only status and role.
        Log.e("TAG", "名校师兄--订单--接单判断--->" + MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST + "?status=200&role=" + role);
        // No form parameters are sent because the map stays empty; the reply arrives later on the
        // callback.
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Errors from parsing, such as a null data object, are only printed,
                            // and the old list stays visible.
                            processDataGl(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // On failure nothing on screen changes apart from the log entry.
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
        // A reply with no data object makes getData() return null, so the following line throws
        // into the caller's catch.
        FamousListStatusBean famousListBean = new Gson().fromJson(json, FamousListStatusBean.class);
        itemss = famousListBean.getData().getData();
        // A fresh adapter replaces the previous one on each load, and the layout manager is
        // likewise set again.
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
                // The spinner stops as soon as the request is sent, before its reply has been
                // processed.
                srlRefresh.setRefreshing(false);
            }
        });
    }

    // 刷新的标示msg.what
    private static final int REFRESH_EXPAND_WHAT = 0;
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_EXPAND_WHAT:
                    // A message whose what is 0 repeats the full request and rebuilds the list.
                    dataToNet();
                    break;
            }
        }
    };
}
