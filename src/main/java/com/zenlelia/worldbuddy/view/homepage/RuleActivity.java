/*
 * Shows the activity rules page, loaded from MyUrl.HUODONGGUIZE into a WebView, with a back button
 * that closes the screen. The WebView has JavaScript and file access enabled and is sized to fit
 * the page width. The status bar gets the same tint as the other home-page screens.
 */
package com.zenlelia.worldbuddy.view.homepage;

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
import android.widget.ImageView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.MyUrl;

/*活动规则*/
public class RuleActivity  extends Activity {
    private ImageView iv_rule_back;
    private WebView wvRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        iv_rule_back= (ImageView) findViewById(R.id.iv_rule_back);
        wvRule= (WebView) findViewById(R.id.wv_rule);
        //初始化设置
        WebSettings webSettings = wvRule.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Wide viewport together with overview mode makes the page lay out at its own width and
        // zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wvRule.setVerticalScrollBarEnabled(false);
        // Lets page scripts open windows without a user gesture, in addition to the JavaScript
        // enabled above.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String url = MyUrl.HUODONGGUIZE;
        wvRule.loadUrl(url);
        //按钮点击退出
        iv_rule_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //调整状态栏颜色
        this.setStatusColor(R.color.fyqlcss);
    }
    /**
     * On SDK 19 and above, the status bar is made translucent, then a tint view is drawn behind it
     * in the given colour resource.
     */
    public void setStatusColor(int titleColor) {
        //SDK >= 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        // set a custom tint color for the status bar
        tintManager.setStatusBarTintResource(titleColor);
        Log.e("TAG","5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The translucent-status bit is set or cleared on a copy of the window attributes, which
        // only take effect when written back with setAttributes.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
