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
import com.zenlelia.worldbuddy.bean.strategyBean.NewsAndBigBrotherBean;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * A saved strategy article (collection entry of type "2", from ShouCangAdapter with "c_id", the
 * article's ra_id). The article page is MyUrl.NEWSBIGBROTHER_URL + c_id; its title and time come
 * from MyUrl.NEWSBBROTHER_URL + c_id, as on the strategy detail screen itself.
 */
public class SclbsxXsActivity extends AppCompatActivity {

    private ImageView iv_sclbsx_back;
    private TextView tv_sclbsx_title;
    private TextView tv_sclbsx_time;
    private WebView wv_sclbsx;

    private String c_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sclbsx_xs);
        iv_sclbsx_back = (ImageView) findViewById(R.id.iv_sclbsx_back);
        tv_sclbsx_title = (TextView) findViewById(R.id.tv_sclbsx_title);
        tv_sclbsx_time = (TextView) findViewById(R.id.tv_sclbsx_time);
        wv_sclbsx = (WebView) findViewById(R.id.wv_sclbsx);
        iv_sclbsx_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = wv_sclbsx.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wv_sclbsx.setVerticalScrollBarEnabled(false);
        wv_sclbsx.setWebViewClient(new WebViewClient());

        c_id = getIntent().getStringExtra("c_id");
        if (c_id == null) {
            c_id = "";
        }
        wv_sclbsx.loadUrl(MyUrl.NEWSBIGBROTHER_URL + c_id);
        getDataFromNet();
        setStatusColor(R.color.fyqlcss);
    }

    private void getDataFromNet() {
        OkHttpUtils.post()
                .url(MyUrl.NEWSBBROTHER_URL + c_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", "收藏攻略详情请求失败--->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            NewsAndBigBrotherBean bean = new Gson().fromJson(response, NewsAndBigBrotherBean.class);
                            if (bean != null && bean.getData() != null) {
                                String title = bean.getData().getRa_title();
                                tv_sclbsx_title.setText(TextUtils.isEmpty(title) ? "收藏详情" : title);
                                String time = bean.getData().getRa_time();
                                tv_sclbsx_time.setText(time == null ? "" : time);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (wv_sclbsx.canGoBack()) {
            wv_sclbsx.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        wv_sclbsx.stopLoading();
        wv_sclbsx.destroy();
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
