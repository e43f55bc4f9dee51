/*
 * Search screen. On opening it fetches a list of hot search terms and shows them in a three-column
 * grid. The search button sends the typed text to a service search and at the same time opens a
 * details screen for the same text. The status bar is tinted through SystemBarTintManager, after
 * being made translucent on KitKat and later. Replies come back through OkHttpUtils callbacks that
 * fill the grid or show a toast, and the details screen is started at once without waiting for the
 * search reply.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.google.gson.JsonParseException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.SearchHotBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.SerchePagAdapter;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：搜索服务
 */

public class sercheActivity extends Activity implements View.OnClickListener {
    private EditText inputSearch;
    private ImageView ivSearchBack;
    private RecyclerView recyclerview;
    private List<SearchHotBean.DataBean> items;
    private SearchHotBean bean;
    /**
     * Last text submitted with the search button. getDataForMent reads this field, so it must be
     * set before that call.
     */
    private String content;
    private TextView butSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getDataForHot();
    }

    /**
     * 网络请求-热词
     */
    private void getDataForHot() {
        // The hot-term request is a POST with no parameters.
        String url = MyUrl.SERVICEHOT_URL;
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "---搜索热词列表请求成功------------------->" + response);
                        processData(response);

                    }
                });
    }

    private void processData(String saveJson) {
        Log.e("TAG", "111--->");
        // The response must match SearchHotBean's shape; a body that is not JSON makes Gson throw
        // here, and the hot-term list is then left empty.
        try {
            bean = new Gson().fromJson(saveJson, SearchHotBean.class);
        } catch (JsonParseException e) {
            Log.e("TAG", "热词解析失败--->" + e.getMessage());
            return;
        }
        // A reply with no data list leaves the grid without an adapter, so nothing is shown.
        if (bean == null || bean.getData() == null) {
            return;
        }
        items = bean.getData();
        recyclerview.setAdapter(new SerchePagAdapter(this, items));
        // Three terms per row, filled row by row from the top.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));//布局
    }

    /**
     * 功能：搜索服务
     */
    private void getDataForMent() {
        // The text travels twice: URL-encoded in the query and again as form field "data". For
        // example, "a b" becomes "?data=a%20b" in the URL.
        String url = MyUrl.SERVICE_URL + "?data=" + Uri.encode(content);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("data", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "搜索服务请求成功------------------->" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            String msg = j.getString("msg");
                            // getString returns a numeric value as its text, so a numeric 200 also
                            // matches. Any other value shows the no-such-service toast, and a
                            // reply with no "msg" key throws and is only printed.
                            if (msg.equals("200")) {
                                Toast.makeText(sercheActivity.this, "搜索服务成功", Toast.LENGTH_SHORT).show();
                            } else {
                                j.getString("msg");
                                Toast.makeText(sercheActivity.this, "暂无此项服务...", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 功能：找到id
     */
    private void initView() {
        setContentView(R.layout.activity_serche);
        ivSearchBack = (ImageView) findViewById(R.id.iv_search_back);
        inputSearch = (EditText) findViewById(R.id.input_search);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        butSearch = (TextView) findViewById(R.id.but_search);
        ivSearchBack.setOnClickListener(this);
        butSearch.setOnClickListener(this);
        /**
         * 实现颜色
         */
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * 功能：实现颜色
     *
     * @param color 状态栏颜色资源
     */
    public void setStatusColor(int color) {
        // On KitKat and later the status bar is made translucent first so the tint drawn by
        // SystemBarTintManager shows through. On older versions the tint manager is still created
        // and given the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags: on = true
     * ORs the bit in, and on = false ANDs the flags with its complement.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        if (v == ivSearchBack) {//返回
            finish();
        } else if (v == butSearch) {//搜索
            content = inputSearch.getText().toString();
            Log.e("TAG", "content--->" + content);
            // TextUtils.isEmpty does not treat whitespace as empty, so text of only spaces is
            // still sent.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入，再进行搜索...", Toast.LENGTH_SHORT).show();
            } else {
                // The search request is handled whenever its reply arrives, while
                // SearchDetailsActivity is started right away and gets the same text as its "data"
                // extra.
                getDataForMent();

                Intent intent = new Intent(this, SearchDetailsActivity.class);
                intent.putExtra("data", content);
                startActivity(intent);

            }
        }

    }
}
