/*
 * Shows a two-column grid of together-appointment entries that the server returns for a token and
 * the device's latitude and longitude. onCreate first asks for fine-location permission through
 * RxPermissions, then sends the list request at once. If the permission is refused, a dialog
 * either closes the screen or opens the settings page and sets mFromSettings. On returning from
 * settings with the permission granted, onResume starts location and requests the list again.
 * Every response goes through processDataSchool, which parses it with Gson and installs a fresh
 * adapter. The back text closes the screen, and the filter image opens AppointScreenActivity.
 */
package com.zenlelia.worldbuddy.view.homepage.appoint;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.bean.homePageBean.AppointTogetherBean;
import com.zenlelia.worldbuddy.controller.adapter.homeAdapter.AppointTogetherListAdapter;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.utils.MyUrl;
import com.zenlelia.worldbuddy.utils.locatioin.LocationManger;
import com.zenlelia.worldbuddy.utils.permission.PermissionUtils;
import com.zenlelia.worldbuddy.utils.permission.RxPermissions;
import com.zenlelia.worldbuddy.view.MyApplication;
import com.zenlelia.worldbuddy.view.levelcity.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AppointTogetherActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_choice;
    private Context mContext;
    private TextView iv_plan_back;
    private RecyclerView rl_appoint_list;
    private ProgressDialog progressDialog;
    /**
     * Holds the list from the last successful parse and is replaced each time processDataSchool
     * runs.
     */
    private List<AppointTogetherBean.DataBean> item;
    /**
     * Becomes true only when the user picks the positive button in the permission dialog, and
     * onResume clears it after acting on it.
     */
    private boolean mFromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_together);
        // mContext has to be assigned before initLoc, because its permission callback and dialog
        // both use it.
        mContext = this;
        initLoc();
        img_choice = (ImageView) findViewById(R.id.img_choice);
        img_choice.setOnClickListener(this);
        rl_appoint_list = (RecyclerView) findViewById(R.id.rl_appoint_list);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        iv_plan_back.setOnClickListener(this);

        // This runs right after the permission request starts and does not wait for its result, so
        // the URL uses whatever location LocationManger holds at that moment.
        dataToNetSchool();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed: a normal resume leaves mFromSettings false, and returning
        // from settings without granting the permission does nothing.
        if (mFromSettings && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Clearing the flag first means later resumes do not restart location or send the
            // request again.
            mFromSettings = false;
            LocationManger.getInstance().initLoc(mContext);
            LocationManger.getInstance().startLocation();
            dataToNetSchool();
        }
    }

    /**
     * If the permission is granted, location starts through the LocationManger singleton;
     * otherwise the dialog offers two outcomes, and neither starts location directly.
     */
    private void initLoc() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    LocationManger.getInstance().initLoc(mContext);
                    LocationManger.getInstance().startLocation();
                } else {
                    final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog
                            .Builder(mContext)
                            .setTitle("World大师兄")
                            .setMessage("请您前往设置打开World大师兄的定位权限，方便您查看附近信息")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // The negative button also closes the activity, so refusing
                                    // the permission leaves this screen entirely.
                                    finish();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    PermissionUtils permissionUtils = new PermissionUtils(mContext);
                                    // The activity stays open, so the user returns here from
                                    // settings; onResume starts location once it is granted.
                                    mFromSettings = true;
                                    permissionUtils.jumpPermissionPage();
                                    dialogInterface.dismiss();

                                }
                            }).create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Builds a GET request and passes the response to processDataSchool; on failure it only logs,
     * so the list keeps its previous contents.
     */
    private void dataToNetSchool() {

        String token = CacheUtils.getString(this, "token");

        // The map stays empty, so the query is carried entirely by the URL string built below.
        Map<String, String> map = new HashMap<>();

        LatLng location = LocationManger.getInstance().getAMapLocation();
        // With token abc and a location of 31.2, 121.5, the URL ends in
        // ?token=abc&lat=31.2&lng=121.5.
        String url = MyUrl.APPOINT_TOGETHER + "?token=" + token + "&lat=" + location.latitude + "&lng=" + location.longitude;
        Log.e("TAG", "约伴同行最新--->" + MyUrl.APPOINT_TOGETHER);

        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                // A response that does not parse is caught here and printed, which leaves the grid
                // as it was.
                try {
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("TAG", "上传时间请求成功-------约伴同行最新------------>" + response);

            }

            @Override
            public void onError(Request request, Exception e) {

                Log.e("TAG", "约伴同行最新--请求失败--->" + e.getMessage());
            }
        });

    }

    /**
     * Each call creates a new adapter over the parsed data list, a two-column vertical staggered
     * layout and a default animator.
     */
    private void processDataSchool(String json) {
        AppointTogetherBean appointTogetherBean = new Gson().fromJson(json, AppointTogetherBean.class);
        item = appointTogetherBean.getData();
        rl_appoint_list.setAdapter(new AppointTogetherListAdapter(this, item));
        rl_appoint_list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The first argument, 2, matches the span count of the staggered layout manager set just
        // above.
        rl_appoint_list.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));
        rl_appoint_list.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 显示/隐藏ProgressDialog
     *
     * @param isShow  是否显示
     * @param message 提示语
     */
    private void showProgressDialog(final boolean isShow, @Nullable final String
            message) {
        // The show or hide step and the toast run inside a Runnable posted to
        // MyApplication.gHANDLER, not on the caller's stack.
        MyApplication.gHANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // The isShowing checks stop the dialog from being shown twice or dismissed
                    // when it is already hidden.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // TextUtils.isEmpty treats both null and "" as empty, so a toast appears only for
                // real text.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(AppointTogetherActivity.this, message);
                }
            }
        });
    }

    /**
     * Calls the search endpoint with only the token in the URL and sends the filter fields as
     * params, then reuses processDataSchool for the response.
     */
    private void dataToNetSearch() {

        String token = CacheUtils.getString(this, "token");

        Map<String, String> map = new HashMap<>();

        // Every filter key is sent with an empty string value.
        map.put("longitude", "");
        map.put("latitude", "");
        map.put("sex", "");
        map.put("classes", "");
        map.put("constellation", "");
        map.put("kilometer", "");
        map.put("age", "");
        map.put("perPage", "");
        map.put("page", "");


        String url = MyUrl.APPOINT_TOGETHER_SEARCH + "?token=" + token;
        Log.e("TAG", "约伴同行最新--->" + MyUrl.APPOINT_TOGETHER_SEARCH);

        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    processDataSchool(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("TAG", "上传时间请求成功-------约伴同行最新------------>" + response);

            }

            @Override
            public void onError(Request request, Exception e) {

                Log.e("TAG", "约伴同行最新--请求失败--->" + e.getMessage());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.iv_plan_back:
                System.out.println("-----finish");
                finish();
                break;
            case R.id.img_choice:
                Intent i = new Intent(this, AppointScreenActivity.class);
                startActivity(i);
                break;
        }
    }
}
