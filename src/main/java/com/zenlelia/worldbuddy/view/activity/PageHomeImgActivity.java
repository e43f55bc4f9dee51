package com.zenlelia.worldbuddy.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.StatusBarTint;

import java.util.Locale;

/**
 * Detail page of a banner. Callers pass the banner's "b_id", "b_title" and "b_url" as String
 * extras. b_url is shown as a picture when it names an image file and as a web page otherwise;
 * without a b_url the banner's page is loaded from MyUrl.BANNER by its id.
 */
public class PageHomeImgActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_page_back;
    private TextView tv_page_title;
    private ProgressBar pb_page;
    private WebView wv_page;
    private ImageView iv_page_img;

    private String b_id;
    private String b_title;
    private String b_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_home_img);
        iv_page_back = (ImageView) findViewById(R.id.iv_page_back);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        pb_page = (ProgressBar) findViewById(R.id.pb_page);
        wv_page = (WebView) findViewById(R.id.wv_page);
        iv_page_img = (ImageView) findViewById(R.id.iv_page_img);
        iv_page_back.setOnClickListener(this);

        b_id = getIntent().getStringExtra("b_id");
        b_title = getIntent().getStringExtra("b_title");
        b_url = getIntent().getStringExtra("b_url");

        tv_page_title.setText(b_title == null ? "" : b_title);
        showContent();
        StatusBarTint.apply(this, R.color.fyqlcss);
    }

    private void showContent() {
        if (!TextUtils.isEmpty(b_url) && isImageUrl(b_url)) {
            wv_page.setVisibility(View.GONE);
            pb_page.setVisibility(View.GONE);
            iv_page_img.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .setDefaultRequestOptions(new RequestOptions()
                            .fitCenter()
                            .error(R.drawable.defaul_picdrile)
                            .placeholder(R.drawable.defaul_picdrile))
                    .load(b_url)
                    .into(iv_page_img);
            return;
        }
        iv_page_img.setVisibility(View.GONE);
        wv_page.setVisibility(View.VISIBLE);
        WebSettings settings = setUpWebView(wv_page);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        wv_page.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_page.setProgress(newProgress);
                pb_page.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The caller's title wins; the page title fills in only when none was given.
                if (TextUtils.isEmpty(b_title) && title != null) {
                    tv_page_title.setText(title);
                }
            }
        });
        String url;
        if (!TextUtils.isEmpty(b_url)) {
            url = b_url;
        } else {
            url = MyUrl.BANNER + "?b_id=" + (b_id == null ? "" : b_id);
        }
        wv_page.loadUrl(url);
    }

    private static boolean isImageUrl(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        path = path.toLowerCase(Locale.ROOT);
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_page_back) {
            onBackPressed();
        }
    }

    /** Back steps through the page's history before closing the screen. */
    @Override
    public void onBackPressed() {
        if (wv_page.getVisibility() == View.VISIBLE && wv_page.canGoBack()) {
            wv_page.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        wv_page.stopLoading();
        wv_page.destroy();
        super.onDestroy();
    }

    /**
     * The set-up the app's web pages share: JavaScript on, the page fitted to the view, no
     * vertical scroll bar, links opened inside the page instead of a browser. Returns the settings
     * for a page's own additions.
     */
    public static WebSettings setUpWebView(WebView web) {
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        web.setVerticalScrollBarEnabled(false);
        web.setWebViewClient(new WebViewClient());
        return settings;
    }
}
