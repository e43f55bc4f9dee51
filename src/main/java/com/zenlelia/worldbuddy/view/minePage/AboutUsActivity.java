/*
 * Shows a remote page in a WebView and gives the screen a coloured status bar. onCreate turns on
 * JavaScript, file access and fit-to-width layout, then loads MyUrl.GUANYUWOMEN and wires the back
 * image to finish(). Last it calls setStatusColor. On API 19 and above, setStatusColor first sets
 * the translucent-status window flag through setTranslucentStatus, then has SystemBarTintManager
 * paint the colour resource behind the status bar.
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
import android.widget.ImageView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.MyUrl;

public class AboutUsActivity extends Activity {
    private WebView wvAboutUs;
    private ImageView ivAboutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        wvAboutUs = (WebView) findViewById(R.id.wv_about_us);

        //启用支持javascript
        final WebSettings settings = wvAboutUs.getSettings();
        settings.setJavaScriptEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //自适应屏幕
        settings.setUseWideViewPort(true);
        // Wide viewport together with overview mode zooms the page out so its full width fits the
        // screen.
        settings.setLoadWithOverviewMode(true);
        //当加载html中的js脚本时，允许其自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不显示竖直滚动条
        wvAboutUs.setVerticalScrollBarEnabled(false);

        String url = MyUrl.GUANYUWOMEN;
        wvAboutUs.loadUrl(url);
        ivAboutBack = (ImageView) findViewById(R.id.iv_about_back);
        ivAboutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //系统状态栏颜色
        setStatusColor(R.color.fyqlcss);
    }

    //适配4.4的状态栏颜色
    public void setStatusColor(int color) {
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19), which matches @TargetApi(19)
        // on setTranslucentStatus; on older versions the tint manager is still created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");

        // The tint view is drawn in the area the translucent status bar leaves free, so the window
        // flag is set before this.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");

        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        // 使用颜色资源

        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this one bit is touched: on=true ORs it into the existing flags, and on=false
        // clears it with AND NOT, so all other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once the edited LayoutParams are written back to the
        // window.
        win.setAttributes(winParams);
    }
}
