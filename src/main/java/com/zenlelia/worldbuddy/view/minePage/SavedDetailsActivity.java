/*
 * Base of the two saved-entry detail screens. A subclass passes two URL prefixes and a log prefix,
 * and parses its own reply in titleAndTime. onCreate reads c_id, loads pageUrl + c_id into the web
 * view at once, and POSTs to dataUrl + c_id; the reply fills the title and time. Back first walks
 * the web view's history, and onDestroy stops and destroys the web view.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.StatusBarTint;
import com.zenlelia.worldbuddy.view.activity.PageHomeImgActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Request;

/**
 * A saved entry of the collection list (ShouCangAdapter passes its "c_id"): the entry's page,
 * pageUrl + c_id, in a web view, under the title and time read from dataUrl + c_id.
 */
public abstract class SavedDetailsActivity extends AppCompatActivity {

    private final String pageUrl;
    private final String dataUrl;
    private final String failureLog;

    private TextView tv_sclb_title;
    private TextView tv_sclb_time;
    private WebView wv_sclb;

    private String c_id;

    /**
     * Package-private, so only the subclasses here supply the URLs. Those subclasses provide the
     * public no-argument constructor that Android uses to create activities.
     */
    SavedDetailsActivity(String pageUrl, String dataUrl, String failureLog) {
        this.pageUrl = pageUrl;
        this.dataUrl = dataUrl;
        this.failureLog = failureLog;
    }

    /** The entry's {title, time} read from the answer of dataUrl, or null when it has none. */
    abstract String[] titleAndTime(String response);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sclb_details);
        ImageView iv_sclb_back = (ImageView) findViewById(R.id.iv_sclb_back);
        tv_sclb_title = (TextView) findViewById(R.id.tv_sclb_title);
        tv_sclb_time = (TextView) findViewById(R.id.tv_sclb_time);
        wv_sclb = (WebView) findViewById(R.id.wv_sclb);
        iv_sclb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Applies the web view settings shared with PageHomeImgActivity, then makes the web view
        // honour the page's viewport meta tag.
        PageHomeImgActivity.setUpWebView(wv_sclb).setUseWideViewPort(true);

        c_id = getIntent().getStringExtra("c_id");
        // A missing c_id becomes empty, so the URLs get only their prefix rather than the text
        // "null" appended.
        if (c_id == null) {
            c_id = "";
        }
        wv_sclb.loadUrl(pageUrl + c_id);
        getDataFromNet();
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    private void getDataFromNet() {
        OkHttpUtils.post()
                .url(dataUrl + c_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("TAG", failureLog + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            String[] titleAndTime = titleAndTime(response);
                            // A null result leaves the title and time as the layout set them.
                            if (titleAndTime != null) {
                                String title = titleAndTime[0];
                                // An empty title falls back to a fixed default title, and a null
                                // time shows as blank.
                                tv_sclb_title.setText(TextUtils.isEmpty(title) ? "收藏详情" : title);
                                String time = titleAndTime[1];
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
        // Back steps through pages opened inside the web view before it leaves the screen.
        if (wv_sclb.canGoBack()) {
            wv_sclb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped and destroyed before super, so the web view does not keep loading after the
        // screen is gone.
        wv_sclb.stopLoading();
        wv_sclb.destroy();
        super.onDestroy();
    }
}
