/*
 * Splash screen that checks permissions, reports the device and asks the server whether an upgrade
 * is needed before moving on. On creation it asks for phone-state access and, once granted, posts
 * the device id. The first onResume then requests fine location: a grant triggers the version
 * check and starts location updates, and a denial closes the screen. The version reply either
 * shows a non-cancelable upgrade dialog or queues a delayed message on the shared handler, which
 * picks the main or guide screen from a cached flag. The upgrade path downloads the package with
 * notification progress, keeps it only when its package name and signatures match the installed
 * app, then opens the system installer.
 */
package com.zenlelia.worldbuddy.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.UpdateVersionBean;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.LogUtil;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.PackageInfoUtils;
import com.zenlelia.worldbuddy.utils.PermissionsChecker;
import com.zenlelia.worldbuddy.utils.locatioin.LocationManger;
import com.zenlelia.worldbuddy.utils.permission.RxPermissions;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = "WelcomeActivity";

    /**
     * Last parsed version reply; written in dataToNet and overwritten again in processData.
     */
    private UpdateVersionBean bean;
    /**
     * Request code for the storage request made from the upgrade dialog; onActivityResult only
     * acts on a denial for it.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * One fixed id for every notify call, so each progress update replaces the same notification
     * instead of adding a new one.
     */
    private static final int UPDATE_NOTIFICATION_ID = 3;
    /**
     * Request code for the phone-state request made from initView, kept apart from REQUEST_CODE so
     * onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_CODE2 = 500;

    static final String[] PERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    static final String[] PERMISSIONS2 = new String[]{"android.permission.READ_PHONE_STATE"};

    private PermissionsChecker mPermissionsChecker;
    private PermissionsChecker mPermissionsChecker2;
    private Context mContext;
    private RxPermissions mRxPermissions;

    /**
     * The message's what value is never read: every message sent here, always the value 1, leads
     * to the same choice. The cached "start_main" flag picks MainActivity when true and
     * GuideActivity otherwise. The activity then finishes so Back does not return to the splash.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            //如果本地数据为空时,跳转到引导页面
            Boolean isStartMain = CacheUtils.getBoolean(WelcomeActivity.this,"start_main");
            LogUtil.e("isStartMain"+isStartMain);
            if (isStartMain) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);

            } else {
                Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                startActivity(intent);
            }
            finish(); //销毁导航页面
        }
    };
    TelephonyManager tm;
    /**
     * Makes the location request run only on the first onResume of this instance, even though
     * onResume fires again after returning from PermissionsActivity or the system permission
     * prompt.
     */
    private boolean mLocChecked;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mContext = this;
        // Must exist before onResume, which runs after onCreate and is the first caller of
        // checkLocPermission.
        mRxPermissions = new RxPermissions(this);


    }

    private void initView() {
        setContentView(R.layout.activity_welcome);
        setStatusColor(R.color.fyqlcss);
        mPermissionsChecker2 = new PermissionsChecker(this);
        // When access is missing, PermissionsActivity is launched and the outcome arrives in
        // onActivityResult under REQUEST_CODE2; otherwise the device report is sent right away.
        if (mPermissionsChecker2.lacksPermissions(PERMISSIONS2)) {
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE2, PERMISSIONS2);

        } else {
            deviceToNet();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!mLocChecked) {
            mLocChecked = true;
            checkLocPermission();
        }
    }

    private void checkLocPermission() {
        mRxPermissions.request(android.Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A grant starts the version check and location updates together; both run
                        // asynchronously and neither waits for the other.
                        if (aBoolean) {
                            dataToNet();
                            initLocation();
                        } else {
                            ToastUtil.showToast(mContext, "为方便您的使用，请同意world大师兄相关权限后进行操作");
                            // On denial the screen closes without starting any next screen, after
                            // showing a toast.
                            finish();
                        }
                    }
                });
    }

    private void initLocation() {
        // Uses the application context, so the location manager singleton does not hold on to this
        // activity.
        LocationManger.getInstance().initLoc(MyApplication.getContext());
        LocationManger.getInstance().startLocation();
    }

    public void setStatusColor(int color) {
        // The translucent flag only exists from API 19, so older devices skip it; the tint manager
        // then colors the status bar area with the given resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG", "5");
    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR sets only this flag bit; the AND with the complement in the else branch clears
            // just that bit and leaves the other window flags unchanged.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    private void deviceToNet() {
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Checked again here because this method is reached both from initView and from
        // onActivityResult after a grant.
        if (ActivityCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String imei = tm.getDeviceId();
            // Without a device id no request is sent at all.
            if (imei == null) {
                return;
            }
            String token = CacheUtils.getString(WelcomeActivity.this, "token");
            Map<String, String> params = new HashMap<String, String>();
            String url = MyUrl.CountDevice;
            Log.e("TAG", "兼职请求--->" + url);
            // The outcome is only logged; neither callback affects navigation.
            OkHttpUtils.post()//
                    .url(url)
                    .addParams("device_id", imei)
                    .addParams("device_type", "Android")
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Request request, Exception e) {
                            Log.e("TAG", "版保存设备号请求失败--->" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("TAG", "保存设备号上传时间请求成功------------------->" + response);
                        }
                    });
        }
    }

    private void dataToNet() {
        String localVersion = PackageInfoUtils.getPackageVersion(this);
        String token = CacheUtils.getString(this, "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("?appversion=", localVersion);
        map.put("&apptype=", localVersion);
        map.put("&timestamp=", System.currentTimeMillis() + "");


        // The query string is built by hand with a fixed apptype of android. For example, version
        // "1.0" at 1000 ms gives "?appversion=1.0&apptype=android&timestamp=1000". The millisecond
        // timestamp makes each request URL different.
        String url = MyUrl.UpdateVersion + "?appversion=" + localVersion + "&apptype=android&timestamp=" + System.currentTimeMillis();
        Log.e("TAG", "兼职请求--->" + url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Request request, Exception e) {
                        Log.e("TAG", "版本请求失败--->" + e.getMessage());
                        // A network failure still schedules navigation after one second, so the
                        // splash moves on without a version answer.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            bean = new Gson().fromJson(response, UpdateVersionBean.class);
                        } catch (JsonParseException e) {
                            bean = null;
                        }

                        // Only a top-level code of 200 with a data section goes on to processData,
                        // which parses the response again; anything else moves on after one second.
                        if (bean != null && bean.getCode() == 200 && bean.getData() != null) {

                            processData(response);
                        } else {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                        Log.e("TAG", "版本上传时间请求成功------------------->" + response);
                    }
                });
    }

    /**
     * Relies on the caller having already confirmed the data section exists. Actcode 201 opens the
     * upgrade dialog and 200 schedules navigation. Any other value schedules nothing, so the
     * splash stays on screen.
     */
    public void processData(String response) {

        bean = new Gson().fromJson(response, UpdateVersionBean.class);

        int code = bean.getData().getActcode();
        if (code == 201) {
            String downloadpath = bean.getData().getUrl();
            // Only the download URL comes from the reply; the version label and the change text
            // shown in the dialog are literals.
            showUpdateDialog("马上升级", "退出", "2.4.201806191",
                    "添加了聊天功能，请更新到最新版本", downloadpath, code);
        } else if (code == 200) {

            handler.sendEmptyMessageDelayed(1, 1000);
        }


    }

    //本地弹出升级窗口
    private void showUpdateDialog(String positiveText, String negativeText,
                                  String version, String updateMsg, final String downloadpath, final int code) {
        //创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so Back or an outside tap cannot dismiss it; the user has to press one
        // of the two buttons.
        builder.setCancelable(false);
        builder.setTitle("升级提醒");
        builder.setMessage("发现新版本(" + version + ")\n更新内容：\n" + updateMsg);

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writing the download needs storage access. When it is missing,
                // PermissionsActivity is launched and no download starts from this click.
                mPermissionsChecker = new PermissionsChecker(WelcomeActivity.this);
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    PermissionsActivity.startActivityForResult(WelcomeActivity.this, REQUEST_CODE, PERMISSIONS);
                } else {
                    // Navigation is queued before the download begins, so the next screen opens
                    // about a second later while the download keeps reporting through the
                    // notification.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    //9.下载apk,存放sdcard下的apk
                    final NotificationCompat.Builder nobuilder = new NotificationCompat.Builder(WelcomeActivity.this);
                    nobuilder.setTicker("World大师兄升级通知");//表示通知栏小时候提示文字
                    nobuilder.setSmallIcon(R.drawable.icon_monkey);//设置小图标

                    nobuilder.setContentTitle("下载");//标题
                    nobuilder.setContentText("正在下载");
                    // Determinate bar with a maximum of 100, starting at 0; inProgress later moves
                    // it.
                    nobuilder.setProgress(100, 0, false);//如果进度条不确定 确定 进度数

                    //取得状态栏通知管理器
                    final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    //显示出来
                    manager.notify(UPDATE_NOTIFICATION_ID, nobuilder.build());//id 根据id针对通知进行更新


                    //下载文件
                    OkHttpUtils//
                            .get()//
                            .url(downloadpath)//
                            .build()//

                            .execute(new FileCallBack("/sdcard/temp/", "worldbuddy.apk") {
                                @Override
                                public void onResponse(File response) {

                                    // Ensures the downloaded package is replaced only by one from
                                    // the same signer. A mismatch or unreadable file is deleted, a
                                    // failure toast is shown, and no installer is opened.
                                    if (!isSignedLikeThisApp(response)) {
                                        response.delete();
                                        ToastUtil.showToast(getApplicationContext(), "升级文件下载失败");
                                        return;
                                    }

                                    ToastUtil.showToast(getApplicationContext(), "升级文件下载成功,点击安装");
                                    nobuilder.setContentTitle("下载完成");
                                    // Sound, vibration and lights are applied only to this
                                    // completion update, not to the progress updates.
                                    nobuilder.setDefaults(Notification.DEFAULT_ALL);/** 使用所有默认值，比如声音，震动，闪屏等等 */
                                    // 最后进度数
                                    nobuilder.setProgress(100, 100, false);
                                    manager.notify(UPDATE_NOTIFICATION_ID, nobuilder.build());

                                    //10.下载成功后弹出界面,提示是否安装
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri apkUri = FileProvider.getUriForFile(WelcomeActivity.this, "com.zenlelia.worldbuddy.fileprovider", response);
                                        // setFlags replaces any flags, so the read-grant flag has
                                        // to be added afterwards with addFlags or it would be
                                        // lost.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                                    } else {
                                        // 3.安装
                                        intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
                                        //当回调方法是在子线程中执行时，就要用：intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }

                                    //回调显示安装界面
                                    startActivity(intent);
                                    //销毁当前页面
                                    finish();
                                }

                                // 11.下载失败后的操作
                                @Override
                                public void onError(Request request, Exception e) {
                                    ToastUtil.showToast(getApplicationContext(), "升级文件下载失败");

                                }

                                @Override
                                public void inProgress(float progress, long curLen, long totalLen) {
                                    Log.d(TAG, "进度回调：" + progress);
                                    // The library reports progress as a fraction, so it is scaled
                                    // to the 0–100 bar. For example 0.437 gives 43 on the bar and
                                    // "43.7%/100%" as text. The text set after notify appears with
                                    // the next notify call.
                                    nobuilder.setProgress(100, (int) (progress * 100), false);
                                    manager.notify(UPDATE_NOTIFICATION_ID, nobuilder.build());
                                    nobuilder.setContentText(formatFloat(progress * 100) + "%/100%");
                                }

                            });
                }
            }
        });

        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // showUpdateDialog is only called with 201, so this press always takes the 201
                // branch and navigates after one second.
                if (code == 200) {
                    finish();
                } else if (code == 201) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });

        builder.show();
    }


    /**
     * Requires the archive to parse, carry at least one signature and have this app's package
     * name. Arrays.equals then compares the two signature arrays element by element and in order.
     * A missing installed package also counts as no match.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private CharSequence formatFloat(float progress) {

        // Prints at least one integer digit and exactly one decimal, so 43.67 becomes "43.7" and 0
        // becomes "0.0".
        DecimalFormat fmt = new DecimalFormat("##0.0");//取1位小数
        return fmt.format(progress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refusing storage access for the upgrade closes the screen without moving on.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
        // Either answer to the phone-state request opens MainActivity directly and skips the
        // cached-flag check in the handler; only a grant also sends the device report.
        if (requestCode == REQUEST_CODE2 && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            deviceToNet();
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (requestCode == REQUEST_CODE2 && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {

            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued delayed navigation so a destroyed splash does not start another screen
        // a second later.
        handler.removeCallbacksAndMessages(null);
    }
}
