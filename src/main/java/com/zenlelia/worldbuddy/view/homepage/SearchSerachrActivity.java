/*
 * Lists the services matching the name passed in the "f_name" extra. On create it posts that name
 * as the "data" parameter to the service search URL and shows the parsed items in a vertical
 * RecyclerView. The only click handled is the back arrow, which closes the screen.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.SearchDetailsBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.SearchDetailsAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class SearchSerachrActivity extends Activity implements View.OnClickListener{

    private ImageView ivSearchBack;
    private EditText inputSearch;
    private RecyclerView recyclerview;
    private List<SearchDetailsBean.DataBean> items;
    /**
     * Name from the launching intent; it is sent as the search term without being checked.
     */
    private String f_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_serachr);
        // initView does not use f_name, so it can run before the extra is read. getSearchData
        // needs both and runs last.
        initView();
        f_name = getIntent().getStringExtra("f_name");
        Log.e("TAG","f_name详情--->"+f_name);
        getSearchData();
    }

    //  获取网络上的数据
    private void getSearchData() {
        String url = MyUrl.SERVICE_URL;
        OkHttpUtils.post().url(url).addParams("data",f_name).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "url------------------->"+url);
                Log.e("TAG", "搜索服务列表请求成功------------------->"+response);
                // Unlike SearchDetailsActivity, there is no "msg" check here: every response body
                // goes straight to processData, which drops a body it cannot parse into a list.
                processData(response);
            }
        });
    }

    /**
     * Malformed JSON is logged and dropped, and so is a bean with no data list; in these cases the
     * list on screen is left as it was.
     */
    private void processData(String json) {
        SearchDetailsBean bean;
        try {
            bean = new Gson().fromJson(json, SearchDetailsBean.class);
        } catch (JsonSyntaxException e) {
            Log.e("TAG", "解析失败--->" + e.getMessage());
            return;
        }
        // Gson returns null for an empty body, so this check also covers an empty response.
        if (bean == null || bean.getData() == null) {
            return;
        }
        items = bean.getData();
        showData();
    }

    private void showData() {
        // A new adapter is built on each call, replacing any earlier results.
        recyclerview.setAdapter(new SearchDetailsAdapter(this,items));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void initView() {
        ivSearchBack = (ImageView) findViewById(R.id.iv_search_back);
        inputSearch = (EditText) findViewById(R.id.input_search);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ivSearchBack.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
    }
    public void setStatusColor(int color) {
        //判断当前的安卓版本是否为4.4及以上
        if (Build.VERSION.SDK_INT >= 19) {//4.4版本
            // 透明状态栏
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // 创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        // 设置状态栏的颜色
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }



    /**
     * 设置状态栏透明
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        //获取当前窗口的属性信息
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        //设置状态栏透明
        if (on) {
            //按位或，只增加现有属性
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            //按位与取反，去除标记
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        //最后将属性添加给窗口
        win.setAttributes(winParams);
    }




    @Override
    public void onClick(View view) {
        // ivSearchBack is the only view given this listener, so only its id needs a case.
        switch (view.getId()){
            case R.id.iv_search_back:
                finish();
                break;
        }
    }
}
