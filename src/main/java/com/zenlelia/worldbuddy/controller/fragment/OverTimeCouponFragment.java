/*
 * Loads a coupon list for the user id taken from the hosting NewCouponActivity and shows it in a
 * vertical RecyclerView. onCreateView binds the views, wires pull-to-refresh and starts the first
 * request, in that order. dataToNet sends an OkHttpUtils GET, and processDataGl parses the
 * response with Gson into CouponListBean. It then installs a fresh CouponListAdapter over the
 * inner data list. A pull gesture waits one second on uiHandler and then calls dataToNet again.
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
import com.zenlelia.worldbuddy.bean.mineBean.CouponListBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.CouponListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.view.activity.NewCouponActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 功能:过期的优惠券
 */

public class OverTimeCouponFragment extends Fragment {

    /**
     * Copied from the host activity before the first request, because dataToNet builds the query
     * string from it; the adapter also receives it.
     */
    private String uid;
    private SwipeRefreshLayout srlRefresh;

    private RecyclerView rl_famous_list;

    /**
     * dataToNet sets this to 2 on every call; processDataGl's parameter of the same name shadows
     * it inside that method.
     */
    private int role;

    /**
     * Replaced wholesale by each successful parse, never merged with earlier results.
     */
    private List<CouponListBean.DataBeanX.DataBean> itemss;
    private static final int REFRESH_EXPAND_WHAT = 0;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_time_coupon, container, false);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        NewCouponActivity activity = (NewCouponActivity) getActivity();
        uid = activity.uid;
        System.out.println("------>>token" + uid);
        // initView must come first: swipeRefresh dereferences srlRefresh and processDataGl uses
        // rl_famous_list.
        initView(view);
        swipeRefresh();
        dataToNet();

        return view;
    }

    private void initView(View view) {
        rl_famous_list = (RecyclerView) view.findViewById(R.id.rl_famous_list);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);

    }

    private void dataToNet() {
        CacheUtils.getString(getActivity(), "token");
        // Left empty, so every parameter travels in the hand-built URL instead.
        Map<String, String> map = new HashMap<>();

        role = 2;
        // With uid "15" the query becomes "?u_id=15&status=&type=4", with status sent as an empty
        // value; a null uid is concatenated as the text "null".
        String url = MyUrl.COUPON_LIST + "?u_id=" + uid + "&status=&type=4";

        Log.e("TAG", "名校师兄--订单--接单判断--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        // A malformed body, or one without data, throws here; the exception is
                        // printed and the list keeps its previous contents.
                        try {
                            processDataGl(response, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG", "上传时间请求成功------------------->" + response);
                    }

                    @Override
                    public void onError(Request arg0, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }
                });

    }

    private void processDataGl(String json, int role) {
        Gson gson = new Gson();
        // If the body has no data object, infoBean is null and the next call throws to the
        // caller's catch.
        CouponListBean couponListBean = gson.fromJson(json, CouponListBean.class);
        couponListBean.getCode();
        CouponListBean.DataBeanX infoBean = couponListBean.getData();
        itemss = infoBean.getData();

        // Each response builds a new adapter with the constant 4 and a new layout manager,
        // replacing the previous ones rather than updating them.
        rl_famous_list.setAdapter(new CouponListAdapter(getActivity(), itemss, 4, uid));
        rl_famous_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    private void swipeRefresh() {
        // 设置下拉刷新时的颜色值
        srlRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After the 1000 ms delay the request only starts, and the spinner is hidden at
                // once, before any response arrives.
                uiHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        dataToNet();
                        // 加载完数据设置为不刷新状态，将下拉进度收起来
                        srlRefresh.setRefreshing(false);

                    }
                }, 1000);
            }
        });
    }


}
