/*
 * Shows the user's favorites in a RecyclerView inside a MaterialRefreshLayout that supports
 * pull-to-refresh and load-more. normalShowData, initRefresh and initMore each set state and
 * curPage, rebuild url and call getDataFromMent; a successful response goes through
 * processFromData, which stores the items and a page bound, and then showData applies them
 * according to state. At startup, JSON cached under the url key is shown before the network
 * request. On failure, finishLoading closes whichever indicator is running and, for load-more,
 * steps curPage back.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.ShouCangBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.ShouCangAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MineShouCActivity extends Activity implements View.OnClickListener {
            /*
            *返回
            * */
    private ImageView ivMeBack;

        /*
        * 刷新控件
        * */
    private MaterialRefreshLayout refreshLayout;

        /*
        * 实现刷新的关键View
        * */
    private RecyclerView issueRecycle;

    /*
    *其它的变量
    * */

        /*
           * 加载的页数
           * */
    private int curPage = 1;
    /**
     * Upper bound for load-more taken from the last response's getOther; load-more runs only while
     * curPage is below it, so before any response (value 0, curPage 1) pulling up just closes the
     * indicator.
     */
    private int curPageMore;
    /**
     * Chooses the showData branch and the finishLoading behaviour; each entry method sets it
     * before its request.
     */
    private int state = STATE_NORMAL;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_REFRESH = 2;
    private static final int STATE_MORE = 3;
    /*
    * 适配器
    * */
    private ShouCangAdapter adapter;
    /*
             * 保存数据的集合
             * */
    private List<ShouCangBean.DataBean> data;

    /**
     * Rebuilt before every request and also used as the cache key in normalShowData.
     */
    private String url;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Loads page 1 in NORMAL state: cached JSON first if any, then the network request.
        normalShowData();
        Log.e("TAG", "1------>");
    }

    private void initView() {
        setContentView(R.layout.activity_mine_shou_c);
        ivMeBack = (ImageView) findViewById(R.id.iv_me_back);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_layout);
        issueRecycle = (RecyclerView) findViewById(R.id.issue_recycle);

        ivMeBack.setOnClickListener(this);
        refreshLayout.setMaterialRefreshListener(new MyMaterialRefreshListener());

        // Tints the status bar with the activity's colour resource.
        setStatusColor(R.color.fyqlcss);
    }

    /*
                 *下拉刷新的实现
                 * */
    class MyMaterialRefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            // Pull-down resets to page 1 in REFRESH state and re-requests.
            initRefresh();
            Log.e("TAG", "6------>");
        }

        @Override
        public void onfinish() {
            super.onfinish();
            Toast.makeText(MineShouCActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            // Example: after a response whose other is 3, with curPage 1, initMore moves to page
            // 2; once curPage reaches 3 the indicator is only closed and no request is sent.
            if (curPage < curPageMore) {
                initMore();
                Log.e("TAG", "8------>");
            } else {
                refreshLayout.finishRefreshLoadMore();
            }

        }
    }

    public void setStatusColor(int color) {
        // API 19 is KitKat, where the translucent status flag exists; the tint manager below is
        // set up on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // untouched; the change takes effect when the params are passed back through
        // setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void getDataFromMent() {
        Log.e("TAG", "我的收藏url======--->" + MyUrl.WDSCLB_URL);
        // Posts to url, which already carries page and token in its query string, and sends the
        // same two values again as form parameters; curPage is read when the request is built.
        OkHttpUtils.post()
                .url(url)
                .addParams("token",token)
                .addParams("page",String.valueOf(curPage) )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                        finishLoading();
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's status code is carried in the "msg" field; "200" means
                            // success, and any other value is shown as toast text. A missing field
                            // throws JSONException, handled below.
                            if (jsonObject.getString("msg").equals("200")) {
                                Log.e("TAG", "我的收藏请求成功------------------->" + response);
                                processFromData(response);
                            }else {
                                String mes = jsonObject.getString("msg");
                                Log.e("TAG", "失败==" + mes);
                                Toast.makeText(MineShouCActivity.this, mes, Toast.LENGTH_SHORT).show();
                                finishLoading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finishLoading();
                        }

                    }
                });
    }


    /**
     * NORMAL has no running indicator, so nothing is closed; for MORE, curPage is stepped back so
     * the next pull-up asks for the same page again.
     */
    private void finishLoading() {
        if (state == STATE_REFRESH) {
            refreshLayout.finishRefresh();
        } else if (state == STATE_MORE) {
            curPage--;
            refreshLayout.finishRefreshLoadMore();
        }
    }

    private void processFromData(String json) {

        Gson gson = new Gson();
        ShouCangBean bean = gson.fromJson(json, ShouCangBean.class);
        // The page bound is replaced on every parse, including the cached JSON parsed at startup.
        curPageMore = bean.getOther();
        /*
                    * 取出数据
                    * */
        data = bean.getData();

        showData();
    }

    /*
        * 显示数据的方法
        * */
    private void showData() {

        // MORE expects the adapter that an earlier pass created; REFRESH builds one if none exists.
        switch (state) {
            case STATE_NORMAL:
                // NORMAL always creates a new adapter; at startup with cached JSON this runs
                // twice, and the network result replaces the adapter built from the cache.
                adapter = new ShouCangAdapter(this, data);
                issueRecycle.setAdapter(adapter);
                issueRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                Log.e("TAG", "3------>");
                break;
            // Refresh reuses an existing adapter by clearing it and adding the new page, and only
            // builds one if none exists yet.
            case STATE_REFRESH:
                if (adapter == null) {
                    adapter = new ShouCangAdapter(this, data);
                    issueRecycle.setAdapter(adapter);
                    issueRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                } else {
                    adapter.cleanData();
                    adapter.addData(data);
                }
                refreshLayout.finishRefresh();
                Log.e("TAG", "5------>");
                break;
            case STATE_MORE:
                // Passes the adapter's current list and the new page to addData so the page is
                // appended after the items already shown.
                adapter.addData(adapter.getDate(), data);
                refreshLayout.finishRefreshLoadMore();
                Log.e("TAG", "7------>");
                break;
        }

    }

    /*
         * 普通情况下的加载数据
         * */
    private void normalShowData() {
        state = STATE_NORMAL;
        curPage = 1;
        /*
                * 我的收藏的网络请求
                * */
        token = CacheUtils.getString(this, "token");
        // Page and token are concatenated into the URL without encoding.
        url = MyUrl.WDSCLB_URL+ "?page=" +curPage+"&token="+token;

        //得到保存的json文本
        String saveJson = CacheUtils.getString(this, url);
        // isEmpty covers both null and an empty string, so a missing cache entry skips parsing.
        if (!TextUtils.isEmpty(saveJson)) {
            //解析，显示
            processFromData(saveJson);
        }
        //绑定数据
        getDataFromMent();
        Log.e("TAG", "2------>");

    }

    /*
    * 上拉加载的初始化
    * */
    private void initMore() {
        // Incremented before the request; finishLoading decrements it again if the request or its
        // parsing fails.
        curPage++;
        state = STATE_MORE;

        /*
                * 我的收藏的网络请求
                * */
        token = CacheUtils.getString(this, "token");
        url = MyUrl.WDSCLB_URL+ "?page=" +curPage+"&token="+token;

        getDataFromMent();
    }

    /*
               * 下拉刷新时的数据的初始化
               * */
    private void initRefresh() {
        // Page 1 again, so a successful refresh replaces the list contents instead of appending.
        curPage = 1;
        state = STATE_REFRESH;

        /*
                * 我的收藏的网络请求
                * */
        token = CacheUtils.getString(this, "token");
        url = MyUrl.WDSCLB_URL+ "?page=" +curPage+"&token="+token;
        getDataFromMent();
        Log.e("TAG", "4------>");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                // The back icon just closes the screen.
                finish();
                break;
        }
    }
}
