/*
 * Shows a crisis service screen with a five-step progress header (commit, wait, plan, sure, trip)
 * above a fragment area. type picks which step is highlighted and which fragment fills
 * R.id.fl_service. onCreate sets type to 1, so the commit step and CrisisCommitFragment are shown.
 * The token and user id are read from CacheUtils into public fields, and the back image finishes
 * the activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.fragment.ButlerOrderMessageFragment;
import com.zenlelia.worldbuddy.controller.fragment.ButlerWaitContactFragment;
import com.zenlelia.worldbuddy.controller.fragment.CrisisCommitFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;

public class CrisisManagementActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Public so that code holding this activity can read them; both are filled from CacheUtils in
     * initView.
     */
    public String token;
    public String u_id;
    private FragmentManager fm;
    private TextView tv_commit;
    private TextView tv_wait;
    private TextView tv_plan;
    private TextView tv_sure;
    private TextView tv_trip;
    private FrameLayout fl_service;
    private Fragment temp;
    private CrisisCommitFragment commitFrg;
    private ButlerOrderMessageFragment orderFrg;
    /**
     * Step selector read by initData. Values 1 to 5 each highlight one tab; any other value leaves
     * every tab grey and commits an empty transaction.
     */
    int type;
    private ButlerWaitContactFragment waitContactFrg;
    private ImageView iv_plan_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getSupportFragmentManager();
        // type is set before initView and initData because initData branches on it.
        type = 1;
        initView();
        initData();
        initListener();
    }
    public  void setStatusColor(int color){
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG","2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG","3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG","4");
        tintManager.setStatusBarTintResource(color);
        Log.e("TAG","5");
    }
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG","6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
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
        setContentView(R.layout.activity_crisis_management);

        // Cached credentials are read before the views are looked up, and the user id is printed
        // to standard output.
        token = CacheUtils.getString(this, "token");
        u_id = CacheUtils.getString(this, "u_id");
        System.out.println("------>>uid"+u_id);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_plan = (TextView) findViewById(R.id.tv_plan);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_trip = (TextView) findViewById(R.id.tv_trip);
        iv_plan_back = (ImageView) findViewById(R.id.iv_plan_back);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * Resets all five tabs to grey #999999 text. The first tab uses uncommit_bg and the other four
     * unservice_state, so each step starts in its unselected look before one is highlighted.
     */
    private void cleanNavBg(){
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
    /**
     * Clears every tab, then highlights the one for type with white text and a selected
     * background. Type 1 uses service_state, and 2 to 5 use service_state2. Types 1 to 5 put
     * CrisisCommitFragment, ButlerWaitContactFragment (2 and 3) or ButlerOrderMessageFragment (4
     * and 5) into fl_service. Each call creates a new fragment, and replace removes whatever
     * fragment was already there.
     */
    private void initData() {
        cleanNavBg();
        FragmentTransaction ft = fm.beginTransaction();
        if (type == 1) {
            tv_commit.setBackgroundResource(R.drawable.service_state);
            tv_commit.setTextColor(Color.parseColor("#ffffff"));
            commitFrg = new CrisisCommitFragment();
            ft.replace(R.id.fl_service, commitFrg);
        }else if (type == 2) {
            tv_wait.setBackgroundResource(R.drawable.service_state2);
            tv_wait.setTextColor(Color.parseColor("#ffffff"));
            waitContactFrg = new ButlerWaitContactFragment();
            ft.replace(R.id.fl_service, waitContactFrg);
        } else if (type == 3) {
            tv_plan.setBackgroundResource(R.drawable.service_state2);
            tv_plan.setTextColor(Color.parseColor("#ffffff"));
            waitContactFrg = new ButlerWaitContactFragment();
            ft.replace(R.id.fl_service, waitContactFrg);
        } else if (type == 4) {
            tv_sure.setBackgroundResource(R.drawable.service_state2);
            tv_sure.setTextColor(Color.parseColor("#ffffff"));
            orderFrg = new ButlerOrderMessageFragment();
            ft.replace(R.id.fl_service, orderFrg);
        } else if (type == 5) {
            tv_trip.setBackgroundResource(R.drawable.service_state2);
            tv_trip.setTextColor(Color.parseColor("#ffffff"));
            orderFrg = new ButlerOrderMessageFragment();
            ft.replace(R.id.fl_service, orderFrg);
        }
        // commitAllowingStateLoss still commits if the activity state has been saved; the
        // transaction may then be lost when the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // Only iv_plan_back registers this listener, and it finishes the activity.
        switch (view.getId()){
            case R.id.iv_plan_back:
                finish();
                break;
            default:
                break;
        }
    }
}
