/*
 * Fetches a driver trip list for one trip status and shows it in a RecyclerView inside a
 * MaterialRefreshLayout. initView, called from the base constructor, finds the two views. initData
 * then attaches the refresh listener and calls normalShowData, which turns the tag into a query
 * string for getDataFromNet. A response whose msg is "200" goes to processData, which parses it
 * with Gson and installs a new adapter and a vertical layout manager. Refresh and load-more
 * gestures only close their indicators and never refetch.
 */
package com.zenlelia.worldbuddy.model;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.RouteBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.MyRouteAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展开的行程Pager
 */

public class RouteChiocePager extends ThreeChoicePager {
    /**
     * Assigned in initView during the base constructor; this field and routeRecycle have no
     * initializers, so the values survive. curPage, countpage and state are initialized only after
     * that constructor returns.
     */
    private MaterialRefreshLayout refreshRoute;
    private RecyclerView routeRecycle;
    private MyRouteAdapter adapter;
    private RouteBean bean;
    private List<RouteBean.DataBean> data;
    private int curPage = 1;//当前页，默认第一页
    private int countpage = 1;
    private String tag;
    private static final int STATE_NORMAL = 1;  //正常加载
    private static final int STATE_REFRESH = 2;  //下拉刷新
    private static final int STATE_MORE = 3;  //上拉加载更多
    private int state = STATE_NORMAL; //默认是标准加载

    private static final int NO=0;
    private static final int TAKE=1;
    private static final int LIST=2;



    public RouteChiocePager(Context context,String tag) {
        super(context);
        this.tag=tag;
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.item_route_chioce_pager,null);
        refreshRoute = (MaterialRefreshLayout) view.findViewById(R.id.refresh_route);
        routeRecycle = (RecyclerView) view.findViewById(R.id.route_recycle);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // refreshRoute was already set by initView during construction, so the listener can be
        // attached here.
        refreshRoute.setMaterialRefreshListener(new MyMaterialRefreshListener());
        normalShowData();
    }



    class MyMaterialRefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Only dismisses the spinner; no request is sent, so the list keeps the last fetched
            // data.
            Toast.makeText(context, "刷新完成", Toast.LENGTH_SHORT).show();
            refreshRoute.finishRefresh();
        }

        @Override
        public void onfinish() {
            super.onfinish();
            Toast.makeText(context, "刷新完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);

            // Ends the load-more indicator at once; curPage and countpage are not advanced
            // anywhere.
            refreshRoute.finishRefreshLoadMore();
        }

    }




    //司机行程
    private void getDataFromNet(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {

                        Log.e("TAG", "请求失败--->" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG", "司机行程请求成功------------------->" + response);

                        try {
                            JSONObject j = new JSONObject(response);
                            // Only a msg of "200" is parsed; any other value shows the no-data
                            // toast. A missing msg or a non-JSON body throws JSONException, which
                            // is only logged.
                            if (j.getString("msg").equals("200")) {
                                processData(response);
                            } else {
                                j.getString("msg");
                                Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void processData(String saveJson) {
        Log.e("TAG", "111--->");
        bean = new Gson().fromJson(saveJson, RouteBean.class);
        data = bean.getData();

        adapter = new MyRouteAdapter(context, data);
        routeRecycle.setAdapter(adapter);
        // RecyclerView lays out nothing without a layout manager, so each response installs a
        // vertical one along with the new adapter.
        routeRecycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));



    }
    private void showData() {
    }

    private void normalShowData() {
        Log.e("TAG", "2------>");
        String token = CacheUtils.getString(context, "token");

        // The first two tags filter on t_status (0 and 1), the last two on status (1 and 2). For
        // example, "done" gives ROUTEDRIVER + "?token=<token>&status=2". Any other tag sends no
        // request.
        if ("no".equals(tag)) {
            //未出发行程
            getDataFromNet(MyUrl.ROUTEDRIVER+ "?token=" + token + "&t_status=0");
        } else if ("talk".equals(tag)) {
            //正在交涉行程
            getDataFromNet(MyUrl.ROUTEDRIVER + "?token=" + token + "&t_status=1");
        } else if ("starting".equals(tag)) {
            getDataFromNet(MyUrl.ROUTEDRIVER + "?token=" + token + "&status=1");
        }else if ("done".equals(tag)) {
            getDataFromNet(MyUrl.ROUTEDRIVER + "?token=" + token + "&status=2");
        }
    }


    private void initMore() {
    }

    private void initRefresh() {


    }
}
