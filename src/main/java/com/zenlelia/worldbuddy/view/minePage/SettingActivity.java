/*
 * Settings screen that shows the app version and the combined size of the app's files and cache
 * directories, and routes taps on its rows to other screens or actions. Clearing the cache asks
 * for confirmation, then runs the deletion on a worker thread, which posts CLEAN_SUC or CLEAN_FAIL
 * to the handler. The handler then toasts and recomputes the size on the main thread. The
 * account-exit row calls CacheUtils.cleanData and finishes with result 12. A result of 11 from the
 * password screen, started with request 10, is passed up as 11 before this screen closes.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.utils.APKVersionCodeUtils;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.cauchUtils.AppConfig;
import com.zenlelia.worldbuddy.utils.cauchUtils.DataCleanManager;
import com.zenlelia.worldbuddy.utils.cauchUtils.FileUtil;

import java.io.File;
import java.util.Properties;

/**
 * 设置页面
 */

public class SettingActivity extends Activity implements View.OnClickListener {

    private LinearLayout llModifyPassword;
    private LinearLayout llClearCache;
    private TextView tvCoupons;
    private LinearLayout llFeedback;
    private LinearLayout llAboutUs;
    private Button rtnBack;
    /**
     * The two message codes the worker thread sends to the handler, so the outcome of the clean is
     * reported on the main thread.
     */
    private final int CLEAN_SUC = 1001;
    private final int CLEAN_FAIL = 1002;//清理失败
    private ImageView ivSetBack;
    private TextView tv_app_version;
    /**
     * The formatted size from the last calculation, reset to "0KB" at the start of each one.
     */
    private String cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initListener attaches listeners to the views it looks
        // up, and those fields are null until then.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_setting);
        llModifyPassword = (LinearLayout) findViewById(R.id.ll_modify_password);
        llClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        tvCoupons = (TextView) findViewById(R.id.tv_coupons);
        llFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
        llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        rtnBack = (Button) findViewById(R.id.rtn_back);
        ivSetBack = (ImageView) findViewById(R.id.iv_set_back);
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        String APKVerisionName = APKVersionCodeUtils.getVerName(this);
        tv_app_version.setText("版本号              " + APKVerisionName);
        // Must come after the findViewById calls, because it writes the size into tvCoupons.
        caculateCacheSize();

        setStatusColor(R.color.fyqlcss);
    }

    public void setStatusColor(int color) {
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        //打开状态栏控制
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        //设置状态栏的背景色
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR-ing sets only the translucent bit and keeps the other window flags, while AND-ing
        // with the complement clears only that bit.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed params are written back so that the window applies the new flags.
        win.setAttributes(winParams);
    }

    private void initListener() {
        llModifyPassword.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        tvCoupons.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        rtnBack.setOnClickListener(this);
        ivSetBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_modify_password://修改密码
                Intent intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                // Request code 10 is the one onActivityResult checks, so the password screen's
                // result can close this screen too.
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_clear_cache://清空缓存
                onClickCleanCache();
                break;
            case R.id.ll_feedback://反馈
                Intent intent1 = new Intent(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_about_us://关于我们
                Intent intent2 = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.rtn_back:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("你确定要退出当前账号吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is read back right after clearing and logged, to show what
                        // remains under that key.
                        CacheUtils.cleanData(SettingActivity.this);
                        String token = CacheUtils.getString(SettingActivity.this, "token");
                        LogUtil.e("清除所有数据后token==" + token);
                        // Result code 12 goes to whichever activity started this one for a result,
                        // so it can react to the exit.
                        setResult(12);
                        finish();
                    }
                });
                // The empty listener only lets the neutral button dismiss the dialog without any
                // action.
                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog show = builder.create();
                show.show();
                break;
            case R.id.iv_set_back:
                finish();
                break;

        }
    }

    private void onClickCleanCache() {
        // Nothing is deleted unless the positive button is pressed; cancelling just closes the
        // dialog.
        getConfirmDialog(this, "是否清空缓存?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearAppCache();
            }
        }).show();

    }

    /**
     * The builder is returned unshown, so callers can adjust it before calling show(). The message
     * goes through Html.fromHtml, so markup in it is rendered. The cancel button has a null
     * listener and only dismisses.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = getDialog(context);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", onClickListener);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static AlertDialog.Builder getDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder;
    }

    /***
     * 获取应用文件目录和缓存目录的文件大小
     */
    private void caculateCacheSize() {
        // Sums the sizes of both directories. Only totals above 1000 bytes are formatted; anything
        // up to 1000 shows "0KB". For example, 800 bytes shows "0KB", while 5000 bytes shows
        // whatever FileUtil.formatFileSize(5000) returns.
        long fileSize = 0;
        cacheSize = "0KB";
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();

        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(cacheDir);
        if (fileSize > 1000) {
            cacheSize = FileUtil.formatFileSize(fileSize);
            tvCoupons.setText(cacheSize);
        } else {
            // cacheSize keeps its reset value "0KB" here, so the field and the label agree.
            tvCoupons.setText("0KB");
        }

    }

    /**
     * 判断当前版本是否兼容目标版本的方法
     */
    public static boolean isMethodsCompat(int VersionCode) {
        // True when the running SDK level is at least the given one; for example, a device on 23
        // asked about 19 returns true.
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }


    /**
     * 清除缓存
     */
    public void myclearaAppCache() {
        // 清除数据缓存
        DataCleanManager.cleanDatabases(this);
        // 清除应用缓存
        DataCleanManager.cleanInternalCache(this);

        // 清除以temp开头的配置项
        Properties props = getProperties();
        // Only keys that start with "temp" are removed; other stored properties are kept.
        for (Object key : props.keySet()) {
            String _key = key.toString();
            if (_key.startsWith("temp"))
                removeProperty(_key);
        }
    }

    /**
     * Reads the property set through AppConfig for this context.
     */
    public Properties getProperties() {
        return AppConfig.getAppConfig(this).get();
    }

    public void removeProperty(String... key) {
        AppConfig.getAppConfig(this).remove(key);
    }

    public void clearAppCache() {
        // The deletion runs off the main thread so the UI is not blocked. The result comes back
        // through the handler because the toast and the label update must happen on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    myclearaAppCache();
                    // Exactly one of the two codes is set on either path, so the handler always
                    // receives a message.
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 处理清除缓存的结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored.
            switch (msg.what) {
                case CLEAN_SUC:
                    Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                    // The size is recalculated so the label reflects what remains on disk.
                    caculateCacheSize();
                    break;

                case CLEAN_FAIL:
                    Toast.makeText(SettingActivity.this, "清除失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the password screen was started with request 10 and returns 11 is that 11
        // passed upward and this screen closed. Every other result leaves it open.
        if (requestCode == 10 && resultCode == 11) {
            setResult(11);
            finish();
        }
    }
}
