/*
 * Loads an order list from the server for the hosting FamousOrderActivity and shows it in a
 * vertical RecyclerView, reloading on swipe-down. onCreateView copies the token from the host,
 * binds the views and installs the refresh listener before it sends the first request, so the
 * views exist before any response arrives. Each successful response is parsed with Gson and a
 * fresh adapter replaces the list; failures are only logged. The handler gives a second way into
 * the same reload, through a message whose what is REFRESH_EXPAND_WHAT.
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

public class MyFamousListFragment extends Fragment {

    private List<FamousListStatusBean.DataBeanX.DataBean> itemss;
    private RecyclerView rl_famous_list;
    private String token;
    private int role;
    private static final int REFRESH_EXPAND_WHAT = 0;
    private SwipeRefreshLayout srlRefresh;
    private FamousOrderActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_famous_list, container, false);
        // The cast requires the host to be a FamousOrderActivity; any other host throws
        // ClassCastException here.
        activity = (FamousOrderActivity) getActivity();
        // This token is only handed to the adapter; the request itself reads its token from
        // CacheUtils.
        token = activity.token;
        initView(view);
        swipeRefresh();
        dataToNet();
        return view;
    }

    private void initView(View view) {
        rl_famous_list = (RecyclerView) view.findViewById(R.id.rl_famous_list);
        srlRefresh = view.findViewById(R.id.srl_refresh);
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_EXPAND_WHAT:
                    dataToNet();
                    break;
            }
        }
    };

    private void dataToNet() {
        // This local shadows the token field: the query uses the value cached under the key
        // "token", not the one taken from the activity.
        String token = CacheUtils.getString(getActivity(),"token" );
        Map<String, String> map = new HashMap<>();
        role = 2;
        // The status parameter is sent empty, so with role 2 the query ends "&status=&role=2". The
        // params map stays empty.
        String url = MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST +"?"+"token="+token+ "&status=" + "&role=" + role;
        Log.e("TAG", "名校师兄--订单--接单判断--->" + MyUrl.FAMOUS_SUBSCRIBE_ORDER_LIST);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that fails to parse, or has a null data object, throws inside
                    // processDataGl and is caught here, and the previous list stays on screen.
                    processDataGl(response, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "上传时间请求成功------------------->" + response);
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    // 解析订单列表
    private void processDataGl(String json, int role) {
        FamousListStatusBean famousListBean = new Gson().fromJson(json, FamousListStatusBean.class);
        famousListBean.getCode();
        itemss = famousListBean.getData().getData();
        // Each response builds a new adapter instead of updating the old one. The adapter gets the
        // host activity, the parsed items, the value 2 and the activity's token.
        rl_famous_list.setAdapter(new FamousOrderListAdapter(activity, itemss, 2,token));
        rl_famous_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


    }


    // 下拉刷新
    private void swipeRefresh() {
        srlRefresh.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dataToNet();
                // The spinner stops as soon as the request is sent, not when the asynchronous
                // answer arrives.
                srlRefresh.setRefreshing(false);
            }
        });
    }

}
