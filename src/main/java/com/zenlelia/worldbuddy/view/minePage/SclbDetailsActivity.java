package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.ServeDetailsBean;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * A saved service case (collection entry of type "1", from ShouCangAdapter with "c_id"). The
 * case page is MyUrl.SEVERANWV_URL + c_id; its title and time come from
 * MyUrl.SEVERDATABANDING_URL + c_id, as on the case screen itself.
 */
public class SclbDetailsActivity extends AppCompatActivity {

    private ImageView iv_sclb_back;
    private TextView tv_sclb_title;
    private TextView tv_sclb_time;
    private WebView wv_sclb;

    private String c_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sclb_details);
        iv_sclb_back = (ImageView) findViewById(R.id.iv_sclb_back);
        tv_sclb_title = (TextView) findViewById(R.id.tv_sclb_title);
        tv_sclb_time = (TextView) findViewById(R.id.tv_sclb_time);
        wv_sclb = (WebView) findViewById(R.id.wv_sclb);
        iv_sclb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = wv_sclb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wv_sclb.setVerticalScrollBarEnabled(false);
        wv_sclb.setWebViewClient(new WebViewClient());

        c_id = getIntent().getStringExtra("c_id");
        if (c_id == null) {
            c_id = "";
        }
        wv_sclb.loadUrl(MyUrl.SEVERANWV_URL + c_id);
        getDataFromNet();
        setStatusColor(R.color.fyqlcss);
    }

    private void getDataFromNet() {
        OkHttpUtils.post()
                .url(MyUrl.SEVERDATABANDING_URL + c_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "收藏案例详情请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            ServeDetailsBean bean = new Gson().fromJson(response, ServeDetailsBean.class);
                            if (bean != null && bean.getData() != null) {
                                String title = bean.getData().getCase_title();
                                tv_sclb_title.setText(TextUtils.isEmpty(title) ? "收藏详情" : title);
                                String time = bean.getData().getCase_time();
                                tv_sclb_time.setText(time == null ? "" : time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (wv_sclb.canGoBack()) {
            wv_sclb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        wv_sclb.stopLoading();
        wv_sclb.destroy();
        super.onDestroy();
    }

    private void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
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
}
