/*
 * Shows one stage of a butler-service order. The intent extra "type", "1" to "5", chooses which of
 * five stage labels is highlighted and which fragment fills fl_service: "1" gets the commit
 * fragment, "2" and "3" the wait-contact fragment, and "4" and "5" the order-message fragment.
 * onCreate takes the fragment manager and reads type before initView binds the labels and tints
 * the status bar. initData then picks the stage, and initListener wires the back control that
 * finishes the activity.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.fragment.ButlerCommitFragment;
import com.zenlelia.worldbuddy.controller.fragment.ButlerOrderMessageFragment;
import com.zenlelia.worldbuddy.controller.fragment.ButlerWaitContactFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;

public class ButlerServiceDetailsActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_commit;
    private TextView tv_wait;
    private TextView tv_plan;
    private TextView tv_sure;
    private TextView tv_trip;
    private TextView iv_plan_back;
    private FragmentManager fm;
    private ButlerCommitFragment commitFrg;
    private ButlerWaitContactFragment waitContactFrg;
    private ButlerOrderMessageFragment orderFrg;
    /**
     * Public, and filled from the cache under the key "token" in initView.
     */
    public String token;
    private Fragment temp;
    private FrameLayout fl_service;
    /**
     * The launching intent must carry this extra: initData calls type.equals on it, so a missing
     * extra throws there.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Fragment管理类
        fm = getSupportFragmentManager();
        type = getIntent().getStringExtra("type");
        initView();
        initData();
        initListener();
    }

    public void setStatusColor(int color) {
        // From API 19 on, the status bar is first made translucent so the tint view drawn by
        // SystemBarTintManager shows through; below 19 only the tint manager runs.
        if(Build.VERSION.SDK_INT>=19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        // The argument is a color resource id, such as R.color.fyqlcss from initView, not a packed
        // color value.
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // OR-ing sets only this flag and AND-ing with its complement clears only it, so other
        // window flags are kept; setAttributes applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }
    private void initListener() {
        iv_plan_back.setOnClickListener(this);
    }

    private void initView() {
        setContentView(R.layout.activity_butler_service_details);
        //共有key
        token = CacheUtils.getString(this, "token");
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_plan = (TextView) findViewById(R.id.tv_plan);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_trip = (TextView) findViewById(R.id.tv_trip);
        iv_plan_back = (TextView) findViewById(R.id.iv_plan_back);
        //设置状态栏颜色
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * Greys all five stage labels so initData can then highlight exactly one.
     */
    private void cleanNavBg() {
        //还原按钮背景
        tv_commit.setBackgroundResource(R.drawable.uncommit_bg);
        tv_commit.setTextColor(Color.parseColor("#999999"));

        tv_wait.setBackgroundResource(R.drawable.unservice_state);
        tv_wait.setTextColor(Color.parseColor("#999999"));

        tv_plan.setBackgroundResource(R.drawable.unservice_state);
        tv_plan.setTextColor(Color.parseColor("#999999"));

        tv_sure.setBackgroundResource(R.drawable.unservice_state);
        tv_sure.setTextColor(Color.parseColor("#999999"));

        tv_trip.setBackgroundResource(R.drawable.unservice_state);
        tv_trip.setTextColor(Color.parseColor("#999999"));
    }

    private void initData() {
        cleanNavBg();
        //正在使用页
        FragmentTransaction ft = fm.beginTransaction();
        // Only stage "1" uses the service_state background; the others use service_state2. A type
        // outside "1" to "5" leaves every label grey and commits an empty transaction, so the
        // container keeps its layout content.
        if (type.equals("1")) {
            tv_commit.setBackgroundResource(R.drawable.service_state);
            tv_commit.setTextColor(Color.parseColor("#ffffff"));
            commitFrg = new ButlerCommitFragment();
            ft.replace(R.id.fl_service, commitFrg);
        } else if (type.equals("2")) {
            tv_wait.setBackgroundResource(R.drawable.service_state2);
            tv_wait.setTextColor(Color.parseColor("#ffffff"));
            waitContactFrg = new ButlerWaitContactFragment();
            ft.replace(R.id.fl_service, waitContactFrg);
        } else if (type.equals("3")) {
            tv_plan.setBackgroundResource(R.drawable.service_state2);
            tv_plan.setTextColor(Color.parseColor("#ffffff"));
            // Stage "3" shows a new wait-contact fragment just like stage "2"; only the
            // highlighted label differs.
            waitContactFrg = new ButlerWaitContactFragment();
            ft.replace(R.id.fl_service, waitContactFrg);
        } else if (type.equals("4")) {
            tv_sure.setBackgroundResource(R.drawable.service_state2);
            tv_sure.setTextColor(Color.parseColor("#ffffff"));
            orderFrg = new ButlerOrderMessageFragment();
            ft.replace(R.id.fl_service, orderFrg);
        } else if (type.equals("5")) {
            tv_trip.setBackgroundResource(R.drawable.service_state2);
            tv_trip.setTextColor(Color.parseColor("#ffffff"));
            // Stage "5" shares the order-message fragment with stage "4".
            orderFrg = new ButlerOrderMessageFragment();
            ft.replace(R.id.fl_service, orderFrg);
        }
        //提交
        ft.commitAllowingStateLoss();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plan_back:
                ButlerServiceDetailsActivity.this.finish();
                break;
        }
    }
}
