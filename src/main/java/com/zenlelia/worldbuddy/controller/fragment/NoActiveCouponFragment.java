/*
 * Shows a coupon list for the user whose uid the host NewCouponActivity holds. dataToNet sends a
 * GET request with that uid. processDataGl parses the JSON with Gson and installs a new
 * CouponListAdapter over the parsed items. A swipe-to-refresh gesture repeats the request after a
 * one-second delay. The host must be a NewCouponActivity, because onCreateView casts it to that
 * type.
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

public class NoActiveCouponFragment extends Fragment {

    private SwipeRefreshLayout srlRefresh;
    private static final int REFRESH_EXPAND_WHAT = 0;
    private RecyclerView rl_famous_list;
    private String uid;
    private int role;
    private List<CouponListBean.DataBeanX.DataBean> itemss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_no_active_coupon, container, false);
        NewCouponActivity coupon = (NewCouponActivity) getActivity();
        // The uid is read once per view creation, so a later change in the activity is not seen
        // until the view is rebuilt.
        uid = coupon.uid;
        initView(root_view);
        // The refresh listener is attached before the first request starts.
        swipeRefresh();
        dataToNet();
        return root_view;
    }

    private void initView(View view) {
        rl_famous_list = (RecyclerView) view.findViewById(R.id.rl_famous_list);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);

    }

    /**
     * 联网获取数据方法
     */
    private void dataToNet() {
        String token = CacheUtils.getString(getActivity(), "token");
        final Map<String, String> map = new HashMap<>();
        role = 2;

        // status is sent empty and type as 1, and the params map is empty, so every filter travels
        // in the query string: uid "42" gives "?u_id=42&status=&type=1".
        String url = MyUrl.COUPON_LIST + "?u_id=" + uid + "&status="+""+ "&type=" + 1;

        Log.e("TAG", "名校师兄--订单--接单判断--->" + url);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("TAG", "上传时间请求成功------------------->" + response);
                    // Any exception thrown while parsing, including one caused by missing data, is
                    // caught and printed, so the list keeps its previous contents.
                    processDataGl(response, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request is only logged; the list is left unchanged.
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }
        });
    }

    // 解析json
    private void processDataGl(String json, int role) {
        Gson gson = new Gson();

        CouponListBean couponListBean = gson.fromJson(json, CouponListBean.class);
        int code = couponListBean.getCode();

        CouponListBean.DataBeanX dataBeanX = couponListBean.getData();
         itemss = dataBeanX.getData();
        // Each response gets a new adapter, so every load replaces the whole list.
        rl_famous_list.setAdapter(new CouponListAdapter(getActivity(), itemss,1,uid));
        rl_famous_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 下拉刷新
     */
    private void swipeRefresh() {
        srlRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second before requesting. setRefreshing(false) then hides the spinner
                // as soon as the request is sent, not when its response arrives.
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
     * Created without a Looper, the handler binds to the thread that constructs the fragment. A
     * message whose what is REFRESH_EXPAND_WHAT starts a new request. The refresh listener also
     * posts its delayed runnable on this handler.
     */
    @SuppressLint("HandlerLeak")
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


}
