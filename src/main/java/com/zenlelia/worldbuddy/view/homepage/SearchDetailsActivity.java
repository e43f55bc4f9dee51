/*
 * Shows service search results for a term passed in the "data" extra. It puts the term in the
 * input box, posts it to the service URL and lists the returned items in a vertical RecyclerView.
 * A response counts as a hit only when its "msg" field equals "200"; otherwise a toast says the
 * service is not open. Tapping the search text sends whatever is typed after a 500 ms pause on a
 * new thread, and a hit replaces the list. The back arrow closes the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.SearchDetailsBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.SearchDetailsAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailsActivity extends Activity implements View.OnClickListener{

    private ImageView ivSearchBack;
    private EditText inputSearch;
    private RecyclerView recyclerview;
    /**
     * Term from the launching intent, shown in the box and sent by the first request.
     */
    private String data;
    private List<SearchDetailsBean.DataBean> items;
    /**
     * Term read from the box on each tap of tv_search and sent by getAginSearchData.
     */
    private String service;
    private TextView tvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        // 先取出搜索词，initView 会把它填进输入框
        data = getIntent().getStringExtra("data");
        initView();
        Log.e("TAG","data========"+data);
        getSearchData();
    }

    //  获取网络上的数据
    private void getSearchData() {
        String url = MyUrl.SERVICE_URL;
        // The term goes as the form parameter "data" of a POST; the body is checked before
        // parsing.
        OkHttpUtils.post().url(url).addParams("data",data).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "搜索服务列表请求成功222------------------->"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body without "msg" makes getString throw JSONException, which lands in the
                    // catch below and shows the same not-open toast.
                    if(jsonObject.getString("msg").equals("200")){
                        processData(response);
                    }else {
                        jsonObject.getString("msg");
                        Toast.makeText(SearchDetailsActivity.this,"此项服务未开通...",Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SearchDetailsActivity.this,"此项服务未开通...",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void processData(String json) {
        // Gson parses the whole body again into the bean. Its JsonSyntaxException is not a
        // JSONException, so the callers' catch blocks do not handle it.
        SearchDetailsBean bean = new Gson().fromJson(json, SearchDetailsBean.class);
        items = bean.getData();
        showData();
    }

    private void showData() {
        // Each call installs a new adapter, so the earlier results are replaced rather than added
        // to.
        recyclerview.setAdapter(new SearchDetailsAdapter(this,items));
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void initView() {
        ivSearchBack = (ImageView) findViewById(R.id.iv_search_back);
        inputSearch = (EditText) findViewById(R.id.input_search);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        // The box starts with the incoming term, so tapping search without editing sends it again.
        inputSearch.setText(data);
        ivSearchBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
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
        switch (view.getId()){
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.tv_search:
                service = inputSearch.getText().toString();
                Log.e("TAG","service--->"+service);
                // TextUtils.isEmpty treats null and "" as empty. A term of only spaces passes and
                // is sent.
                if(TextUtils.isEmpty(service)){
                    Toast.makeText(this,"搜索内容不能为空...",Toast.LENGTH_SHORT).show();
                }else{
                    // The 500 ms sleep runs on a new thread so the UI thread is not blocked; the
                    // request is then started from that thread.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                getAginSearchData();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                break;
        }
    }

    /**
     * Does the same as getSearchData but sends the typed term. A hit also shows a toast suggesting
     * another term, and another "msg" value shows "暂无此项服务".
     */
    private void getAginSearchData() {
        String url = MyUrl.SERVICE_URL;
        OkHttpUtils.post().url(url).addParams("data",service).build().execute(new StringCallback() {

            @Override
            public void onError(Request request, Exception e) {
                Log.e("TAG", "请求失败--->" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.e("TAG", "当前页面再次搜索显示结果请求------------------->"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("msg").equals("200")){
                        processData(response);
                        Toast.makeText(SearchDetailsActivity.this,"搜索其他服务，请更换搜索词",Toast.LENGTH_SHORT).show();
                    }else {
                        jsonObject.getString("msg");
                        Toast.makeText(SearchDetailsActivity.this,"暂无此项服务...",Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // Unlike the first search, a body that is not JSON here only prints the stack
                    // trace and shows no toast.
                    e.printStackTrace();
                }

            }
        });
    }
}
