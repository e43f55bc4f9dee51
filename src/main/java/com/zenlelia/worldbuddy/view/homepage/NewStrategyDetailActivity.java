/*
 * Shows an article list for the URL passed in the "url" extra, using the cached body for that URL
 * first and then a fresh GET. The URL is both the request address and the cache key. Each body,
 * cached or fresh, goes through processDataGl, which replaces the RecyclerView's adapter. A fresh
 * body is cached only if it parses, and parse failures from either source are logged and leave the
 * current list as it is.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.FamousShareNewBean;
import com.zenlelia.worldbuddy.bean.strategyBean.StrategyNewsBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.GlAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class NewStrategyDetailActivity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView recwImage;
    private TextView iv_plan_back;
    /**
     * The list from the latest body parsed, whether cached or fresh.
     */
    private List<FamousShareNewBean.DataBeanX.DataBean> item;
    private List<StrategyNewsBean.DataBean> itemss;
    /**
     * Also the key under which the response body is cached.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_new_strategy_detail);
        recwImage = (RecyclerView) findViewById(R.id.rec_w_image);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);
        url = getIntent().getStringExtra("url");
        String saveJson = CacheUtils.getString(getApplicationContext(), url);
        // An empty or missing cache entry is skipped; a cached body that fails to parse is logged,
        // and the request below is still sent.
        if (!TextUtils.isEmpty(saveJson)) {
            try {
                processDataGl(saveJson);
            } catch (RuntimeException e) {
                Log.e("TAG", "缓存解析失败--->" + e.getMessage());
            }
        }
        getDataFromMent();
    }
    private void getDataFromMent() {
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
                        // The response is parsed first and cached only when it parses, so a body
                        // that fails to parse is never stored.
                        Log.e("TAG", "约伴列表请求成功------------------->" + response);
                        try {
                            processDataGl(response);
                            CacheUtils.putString(getApplicationContext(), url, response);
                        } catch (RuntimeException e) {
                            Log.e("TAG", "解析失败--->" + e.getMessage());
                        }
                    }
                });
    }
    /**
     * Gson's parse errors and a null outer data object both surface as RuntimeException, which
     * each caller catches.
     */
    private void processDataGl(String json) {
        //解析数据
        Gson gson = new Gson();
        FamousShareNewBean strategyBean = gson.fromJson(json, FamousShareNewBean.class);
        item = strategyBean.getData().getData();
        // A new adapter each time, so a fresh response replaces the list drawn from the cache.
        recwImage.setAdapter(new GlAdapter(this, item));
        recwImage.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Finishing just closes this screen; no result is set.
            case R.id.iv_plan_back:
                finish();
                break;
        }
    }
}
