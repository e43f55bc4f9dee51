/*
 * Shows a list of evaluations. onCreate inflates the layout, wires a pull-to-refresh list, then
 * posts the cached token and page 1 to the evaluation endpoint. The response string is parsed with
 * Gson into EvaluateBean, and its data list is handed to a new EvaluateAdapter that is set on the
 * list. Both refresh gestures only re-notify the current adapter and end the refresh state;
 * neither sends a request. The status-bar helpers make the bar translucent on API 19 and above,
 * then tint it with a colour resource.
 */
package com.zenlelia.worldbuddy.view.driverPage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.atguigu.refreshlistview.RefreshListView;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.mineBean.EvaluateBean;
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.EvaluateAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Request;

public class DriverEvaluate extends Activity {

    /**
     * Page number for the single request made in onCreate; getDataFromNet sends it as the "page"
     * string "1".
     */
    private static int ONE = 1;
    private ImageView ivMieBack;
    private RefreshListView listview;
    private List<EvaluateBean.DataBean> data;
    private EvaluateAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must come first: it calls setContentView and fills listview, which
        // processPeerData needs when the response arrives.
        initView();
        getDataFromNet(ONE);
    }

    private void initView() {

        setContentView(R.layout.activity_driver_evaluate);
        ivMieBack = (ImageView) findViewById(R.id.iv_mie_back);
        listview = (RefreshListView) findViewById(R.id.listview);

        // One listener object serves both gestures, pull-down and load-more.
        listview.setOnRefreshListener(new MyOnRefreshListener());

        ivMieBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tinting runs after setContentView, so the window content is in place when the tint
        // manager is built.
        setStatusColor(R.color.fyqlcss);

    }

    /**
     * 把状态栏设为背景色
     *
     * @param color
     */
    public void setStatusColor(int color) {
        //版本判断
        if (Build.VERSION.SDK_INT >= 19) {
            // The translucent flag is set before SystemBarTintManager is constructed, because the
            // manager reads the window's flags when it is created.
            setTranslucentStatus(true); //设置状态栏全透明
        }

        Log.e("TAG", "2");
        SystemBarTintManager  tintManager = new SystemBarTintManager(this); //新建系统栏管理器，目的是为了能设置状态栏颜色
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);  //设置状态栏   可用
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color); //设置状态栏颜色
        Log.e("TAG", "5");
    }

    /**
     * 设置状态栏透明
     *
     * @param on 是否透明
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        // FLAG_TRANSLUCENT_STATUS is a single bit, so OR sets it and AND with its complement
        // clears it, leaving every other window flag unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;  //设置 透明 常量 为参数
        } else {
            winParams.flags &= ~bits;   //不设置透明，去掉后  正常显示
        }
        win.setAttributes(winParams);


    }

    /**
     * 请求网络数据
     *
     * @param page
     */
    private void getDataFromNet(int page) {
        // The token is read from the local cache on each call and sent with the page number as
        // form parameters.
        String token = CacheUtils.getString(DriverEvaluate.this, "token");

        String url = MyUrl.DRIVERMEVALUATE;
        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "评价请求成功------------------->" + response);
                        processPeerData(response);
                    }
                });

    }

    private void processPeerData(String json) {
        Gson gson = new Gson();
        // Each response replaces data and builds a new adapter, so rows from a later page would
        // replace earlier rows rather than add to them.
        EvaluateBean bean = gson.fromJson(json, EvaluateBean.class);
        data = bean.getData();

        adapter = new EvaluateAdapter(this, data);
        listview.setAdapter(adapter);
    }

    class MyOnRefreshListener implements RefreshListView.OnRefreshListener {

        @Override
        public void onPullDownRefresh() {
            // adapter stays null until the first response has been parsed, so a pull before then
            // only ends the refresh and shows the toast.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Ends the list's refresh state; the rows stay the same because data is not reloaded
            // here.
            listview.onFinishRefrsh(false);
            Toast.makeText(DriverEvaluate.this, "下拉刷新完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLoadMore() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listview.onFinishRefrsh(false);
            Toast.makeText(DriverEvaluate.this, "加载更多完成", Toast.LENGTH_SHORT).show();
        }
    }

}
