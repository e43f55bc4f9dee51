/*
 * Shows the signed-in user's invitation records: a count of people, an amount, and a paged list in
 * a RecyclerView wrapped in a pull-to-refresh layout. onCreate builds the views, then
 * normalShowData shows any cached JSON for page 1 before requesting the same page from the server.
 * Pull-down and load-more set the shared page, state and url fields and then call getDataFromMent.
 * A successful response goes through processFromData to showData, which branches on state. state
 * must therefore be set before each request is sent.
 */
package com.zenlelia.worldbuddy.view.homepage;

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
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.ChaBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.RecordListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends Activity implements View.OnClickListener{

    private ImageView ivRuleBack;
    private TextView tvPeol;
    private TextView tvC;
    private TextView tvPrs;
    private TextView tvChu;
    private MaterialRefreshLayout refreshLayout;
    private RecyclerView issueRecycle;
    /**
     * Rebuilt by every loading path before the request goes out. In normal mode it is also the key
     * for the cached JSON lookup.
     */
    private String url;
    /**
     * Page being requested, starting at 1. Refresh resets it to 1 and load-more increments it.
     */
    private int page = 1;
    /**
     * Upper bound checked by onRefreshLoadMore. Load-more only fetches another page while page is
     * below this value.
     */
    private int countpage = 1;
    private static final int STATE_NORMAL = 1;//正常模式
    private static final int STATE_REFRESH = 2;//下拉刷新
    private static final int STATE_MORE = 3;//加载更多
    /**
     * Read by showData and finishLoading to decide whether to build a new adapter, replace the
     * list or append to it, and which spinner to close.
     */
    private int state = STATE_NORMAL;//当前模式
    private RecordListAdapter adapter;
    private String token;
    /**
     * Items parsed from the most recent response. showData hands them to the adapter.
     */
    private List<ChaBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        normalShowData();
    }

    private void initView() {
        setContentView(R.layout.activity_record_have);
        ivRuleBack = (ImageView) findViewById(R.id.iv_rule_back);
        tvPeol = (TextView) findViewById(R.id.tv_peol);
        tvC = (TextView) findViewById(R.id.tv_c);
        tvPrs = (TextView) findViewById(R.id.tv_prs);
        tvChu = (TextView) findViewById(R.id.tv_chu);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_layout);
        issueRecycle = (RecyclerView) findViewById(R.id.issue_recycle);

        //返回
        ivRuleBack.setOnClickListener(this);
        // Pull-down maps to initRefresh and pull-up maps to the guarded load-more path in
        // MyMaterialRefreshListener.
        refreshLayout.setMaterialRefreshListener(new MyMaterialRefreshListener());
        this.setStatusColor(R.color.fyqlcss);
    }
    /**
     * On SDK 19 and above, the status bar is made translucent first. SystemBarTintManager then
     * paints a tint view behind it using the colour resource passed in.
     */
    public void setStatusColor(int titleColor) {
        //SDK >= 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        // set a custom tint color for the status bar
        tintManager.setStatusBarTintResource(titleColor);
        Log.e("TAG","5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With on = true the translucent-status bit is OR-ed into the window flags. With on =
        // false it is masked out with its complement, leaving every other flag unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    private void normalShowData() {
        // The token comes from CacheUtils, so an empty value still builds a URL and sends a
        // request. The server's "400" reply is what then prompts the user about login.
        token = CacheUtils.getString(this, "token");
        state = STATE_NORMAL;
        page = 1;
        url = MyUrl.YQJLJIEKOU+"?token="+token+"&page="+page;
        Log.e("TAG","token查看邀请记录---"+!TextUtils.isEmpty(token));
        // 缓存地址
        String saveJson = CacheUtils.getString(RecordActivity.this, url);
        if (!TextUtils.isEmpty(saveJson)) {
           processFromData(saveJson);
        }

        //联网请求数据
        getDataFromMent();
        Log.e("TAG","2------>");
    }

    //加载更多
    private void initMore() {
        // The page is incremented before the URL is built, so from page 1 this requests page 2.
        page++;
        state = STATE_MORE;
        url = MyUrl.YQJLJIEKOU+"?token="+token+"&page="+page;
        getDataFromMent();

    }

    //下拉刷新
    private void initRefresh() {
        // Refresh always goes back to page 1, and showData later replaces the adapter's contents
        // with that page.
        page = 1;
        state = STATE_REFRESH;
        url = MyUrl.YQJLJIEKOU+"?token="+token+"&page="+page;
        getDataFromMent();
        Log.e("TAG","4------>");
    }
    //联网请求网络数据
    private void getDataFromMent() {
        Log.e("TAG","查看邀请记录的url======--->"+MyUrl.YQJLJIEKOU+"?page="+page);
        // Token and page are sent twice: once in the URL query string and once as POST form
        // parameters.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG","请求失败--->"+e.getMessage());
                        // Closes whichever spinner the current state opened, so a failed refresh
                        // or load-more does not leave the indicator running.
                        finishLoading();
                        Toast.makeText(RecordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","查看邀请记录列表请求成功------------------->"+response);
                        try {
                            JSONObject j = new JSONObject(response);
                            String msg = j.getString("msg");
                            // Success is decided by the "msg" string, not an HTTP code. Only "200"
                            // reaches processFromData, and every other value closes the spinner
                            // and shows the login prompt. getString throws JSONException if "msg"
                            // is absent, and that lands in the catch below.
                            if (msg.equals("400")){
                                finishLoading();
                                Toast.makeText(RecordActivity.this, "请确认是否登陆状态", Toast.LENGTH_SHORT).show();
                            }else if (msg.equals("200")){
                                processFromData(response);
                            }else {
                                j.getString("msg");
                                finishLoading();
                                Toast.makeText(RecordActivity.this, "请确认是否登陆状态", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught here, and the spinner is not closed on
                            // this path.
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Normal mode has no spinner to close, so only the refresh and load-more states do anything
     * here.
     */
    private void finishLoading() {
        if (state == STATE_REFRESH) {
            refreshLayout.finishRefresh();
        } else if (state == STATE_MORE) {
            refreshLayout.finishRefreshLoadMore();
        }
    }
    //处理请求到的数据
    private void processFromData(String json) {
        // Gson maps the whole response. getOther() must be non-null or the next line throws. For
        // example, count "3" and jl 15 display as "3人" and "15 元".
        ChaBean bean = new Gson().fromJson(json, ChaBean.class);
        data = bean.getData();

        ChaBean.OtherBean other = bean.getOther();
        String count = other.getCount();
        tvPeol.setText(count+"人");
        int jl = other.getJl();
        tvPrs.setText(jl+" 元");

        //刷新适配器
        showData();
    }

    private void showData() {
        // Normal mode creates the adapter and layout manager, refresh replaces the adapter's
        // items, and load-more appends to them.
        switch (state) {
            case STATE_NORMAL:
                // When data is null the adapter is not created and a no-data toast is shown. The
                // refresh and load-more branches then have no adapter to work on.
                if (data != null) {
                    adapter = new RecordListAdapter(RecordActivity.this, data);
                    issueRecycle.setAdapter(adapter);
                    //设置管理器
                    issueRecycle.setLayoutManager(new LinearLayoutManager(RecordActivity.this,
                                LinearLayoutManager.VERTICAL, false));
                    Log.e("TAG","3------>");
                }else {
                    Toast.makeText(RecordActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case STATE_REFRESH:
                // Clearing before adding makes a refresh replace the list rather than duplicate
                // page 1 on top of loaded pages.
                adapter.cleanData();
                adapter.addData(data);
                //刷新完成
                refreshLayout.finishRefresh();
                Log.e("TAG","5------>");
                break;

            case STATE_MORE:
                // The new page is appended after the items the adapter already holds, obtained
                // through getDate().
                adapter.addData(adapter.getDate(), data);
                //加载更多完成
                refreshLayout.finishRefreshLoadMore();
                Log.e("TAG","7------>");
                break;

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_rule_back:
                finish();
                break;
        }
    }

    //自定义下拉刷新的内部类
    class MyMaterialRefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            initRefresh();
        }

        @Override
        public void onfinish() {
            super.onfinish();
            Toast.makeText(RecordActivity.this, "刷新完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            // When the check fails the load-more spinner is closed at once so it does not keep
            // spinning. For example, with page 1 and countpage 1, 1 < 1 is false and no request is
            // made.
            if (page < countpage) {
                initMore();
            } else {
                refreshLayout.finishRefreshLoadMore();
            }

        }
    }
}
