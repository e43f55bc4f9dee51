/*
 * Fetches a coupon list for one status and shows it in a pull-to-refresh list. The tag passed to
 * the constructor picks the status. initData appends the cached token and a status of 1, 2 or 3 to
 * the coupon URL. The response callback checks the msg field, and processData parses the JSON with
 * Gson and installs a new adapter. Refresh and load-more gestures send no request; they only
 * redraw the current adapter and end the gesture.
 */
package com.zenlelia.worldbuddy.model;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.atguigu.refreshlistview.RefreshListView;
import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.couponBean.NoTakeBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.MyNoTakeAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展开的优惠券Pager
 */

public class CreativeChiocePager extends ThreeChoicePager {
    private RefreshListView listview;
    private NoTakeBean bean;
    private List<NoTakeBean.DataBean> data;
    private static final int NOTAKE = 1;
    private static final int TAKE = 2;
    private static final int LIST = 3;
    private MyNoTakeAdapter adapter;
    private boolean isLoadMore = false;
    private String tag;


    public CreativeChiocePager(Context context,String tag) {
        super(context);
        this.tag=tag;
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.item_listview_pager,null);
        listview = (RefreshListView) view.findViewById(R.id.listview);
        listview.setOnRefreshListener(new MyOnRefreshListener());
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        String token = CacheUtils.getString(context, "token");

        // For example, tag "hasBeenUsed" gives NOTAKE_URL + "token=<cached token>&status=2". A tag
        // that matches none of the three sends no request, and the list stays empty.
        if ("unused".equals(tag)) {
            getDataFromNet(MyUrl.NOTAKE_URL+"token="+token+"&status=1");
        } else if ("hasBeenUsed".equals(tag)) {
            getDataFromNet(MyUrl.NOTAKE_URL+"token="+token+"&status=2");
        }else if ("stale".equals(tag)) {
            getDataFromNet(MyUrl.NOTAKE_URL+"token="+token+"&status=3");
        }

    }

    class MyOnRefreshListener implements RefreshListView.OnRefreshListener {


        @Override
        public void onPullDownRefresh() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // No new data is fetched; the existing rows are redrawn and the pull gesture is
            // closed.
            listview.onFinishRefrsh(false);
            Toast.makeText(context, "下拉刷新完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadMore() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listview.onFinishRefrsh(false);
            Toast.makeText(context, "加载更多完成", Toast.LENGTH_SHORT).show();
        }
    }



    //代金券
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

                        Log.e("TAG", "优惠券---请求成功------------------->" + response);

                        try {
                            JSONObject j = new JSONObject(response);
                            // msg carries the status as a string, and only "200" leads to parsing.
                            // Any other value shows the no-data toast. A body that is not JSON, or
                            // that has no msg, throws JSONException and is only logged.
                            if (j.getString("msg").equals("200")) {
                                processData(response);

                                listview.onFinishRefrsh(true);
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
        bean = new Gson().fromJson(saveJson, NoTakeBean.class);
        data = bean.getData();

        // Every successful response builds a fresh adapter that replaces the previous one instead
        // of appending rows.
        adapter = new MyNoTakeAdapter(context, data,tag);
        listview.setAdapter(adapter);


    }
}
