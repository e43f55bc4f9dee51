/*
 * Lists the type 3 coupons of the user whose id the hosting NewCouponActivity holds, with
 * pull-to-refresh. onCreateView reads that id, finds the views, wires the refresh listener and
 * calls dataToNet. dataToNet sends a GET request whose callback passes the JSON to processDataGl,
 * which parses it and installs a CouponListAdapter. When the answer has no data object, it shows a
 * short toast instead. A pull waits one second on uiHandler before reloading.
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
import android.widget.Toast;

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

public class UseCouponFragment extends Fragment {
    private static final int REFRESH_EXPAND_WHAT = 0;
    private RecyclerView rl_famous_list;
    private String uid;
    private int role;
    private SwipeRefreshLayout srlRefresh;
    private List<CouponListBean.DataBeanX.DataBean> itemss;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        // The fragment must be hosted by NewCouponActivity; any other host makes this cast throw
        // ClassCastException.
        NewCouponActivity activity = (NewCouponActivity) getActivity();
        uid = activity.uid;
        System.out.println("------>>token" + uid);
        // Views are found first because swipeRefresh and dataToNet both use them.
        initView(view);
        swipeRefresh();
        dataToNet();
        return view;
    }

    private void initView(View view) {
        rl_famous_list = (RecyclerView) view.findViewById(R.id.rl_famous_list);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
    }

    //优惠券列表（type=3）
    private void dataToNet() {
        CacheUtils.getString(getActivity(), "token");
        Map<String, String> map = new HashMap<>();
        role = 2;
        // The user id is placed into the URL by hand and status is sent empty; type=3 selects this
        // tab's coupons, while UnuseCouponFragment asks for type=2.
        String url = MyUrl.COUPON_LIST + "?u_id=" + uid + "&status=&type=3";
        Log.e("TAG","名校师兄--订单--接单判断--->" + url);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any exception from parsing or binding, such as malformed JSON, is
                            // caught and printed, so the response is still logged below.
                            processDataGl(response, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG","上传时间请求成功------------------->" + response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","请求失败--->" + e.getMessage());
                    }
                });
    }

    private void processDataGl(String json, int role) {
        Gson gson = new Gson();
        CouponListBean couponListBean = gson.fromJson(json, CouponListBean.class);
        couponListBean.getCode();
        // A response without a data object shows a toast and returns, leaving the list as it was.
        if (couponListBean.getData() == null) {
            Toast.makeText(getActivity(), "获取优惠券失败", Toast.LENGTH_SHORT).show();
            return;
        }
        itemss = couponListBean.getData().getData();
        // The literal 3 matches the type in the request and goes to the adapter with the user id.
        rl_famous_list.setAdapter(new CouponListAdapter(getActivity(), itemss, 3, uid));
        rl_famous_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * 刷新
     */
    private void swipeRefresh() {
        srlRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull; the spinner is turned off as soon
                // as the request is sent, not when its response arrives.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataToNet();
                        srlRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Created when the fragment is constructed, before onCreateView, so it exists when the refresh
     * listener first posts to it; a message whose what is REFRESH_EXPAND_WHAT reloads the list,
     * and others are ignored.
     */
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
}
