/*
 * Shows the page at MyUrl.ZFXYJK in a WebView with JavaScript enabled and wide-viewport settings,
 * and closes on the back icon. It also tints the status bar through setStatusColor, which on API
 * 19 and above first makes the status bar translucent through setTranslucentStatus.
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

public class ZfxyActivity extends Activity {

    private ImageView iv_rule_back;
    private WebView wvRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfxy);
        iv_rule_back = (ImageView) findViewById(R.id.iv_rule_back);

        wvRule = (WebView) findViewById(R.id.wv_rule);

        WebSettings webSettings = wvRule.getSettings();
        webSettings.setJavaScriptEnabled(true);                    //支持JavaScript
        webSettings.setAllowFileAccess(true);			//支持文件
        webSettings.setUseWideViewPort(true);				//使用宽视口

        // Together with setUseWideViewPort above, this zooms out so the page's full width fits the
        // screen.
        webSettings.setLoadWithOverviewMode(true);
        wvRule.setVerticalScrollBarEnabled(false);		//不显示垂直滚动条
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String url = MyUrl.ZFXYJK;//页面地址
        wvRule.loadUrl(url);

        iv_rule_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color) {
        // On versions below KitKat the window flag is skipped, but the tint manager is still
        // created and enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        Log.e("TAG", "5");
    }


    /**
     * Uses a flag added in API 19, so callers must guard by version as setStatusColor does.
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and leaves every other window flag as it
        // was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
