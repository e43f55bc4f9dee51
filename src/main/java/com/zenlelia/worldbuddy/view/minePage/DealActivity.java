/*
 * Shows a web page in a WebView and lets the user close the screen with an image button. onCreate
 * inflates the layout, configures the WebView and loads the URL held in MyUrl.YONGHUXIEYI. It then
 * calls setStatusColor. On API 19 and above that first makes the status bar translucent through
 * setTranslucentStatus, and then has SystemBarTintManager paint a colour resource behind the bar.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.MyUrl;

public class DealActivity extends Activity {
    private ImageView ivDealBac;
    private WebView wvView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deal);
        ivDealBac = (ImageView)findViewById(R.id.iv_deal_bac);
        wvView = (WebView)findViewById(R.id.wv_view);
        // JavaScript and file access are enabled, and wide viewport plus overview mode make the
        // page fit the screen width instead of rendering at desktop scale.
        WebSettings settings = wvView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wvView.setVerticalScrollBarEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Because a WebViewClient is attached, clicked links load inside this WebView instead of
        // being handed to another app.
        wvView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        String url = MyUrl.YONGHUXIEYI;
        wvView.loadUrl(url);
        ivDealBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setStatusColor(R.color.fyqlcss);



    }

    //设置状态栏的颜色
    public void setStatusColor(int themeColorResId) {
        // The translucent flag is applied only from API 19, the level setTranslucentStatus is
        // annotated for; the tint below is configured on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);  //设置状态栏为可用状态
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(themeColorResId);//设置颜色资源
        Log.e("TAG", "5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if(on) {
            // The AND mask in the else branch is the bitwise complement of this OR value, so
            // turning it on or off changes this single bit and leaves every other window flag as
            // it was.
            winParams.flags |= 0x04000000;  //状态栏透明
        } else {
            winParams.flags &= 0xFBFFFFFF;   //状态栏不透明
        }
        win.setAttributes(winParams);
    }
}
