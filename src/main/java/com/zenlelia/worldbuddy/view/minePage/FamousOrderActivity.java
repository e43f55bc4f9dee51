/*
 * Hosts six order lists as swipeable tabs. onCreate inflates the layout, caches the token in a
 * public field and calls initVPFragments. That method creates one fragment per list, pairs them by
 * index with six titles, hands both lists to TabLayoutVPAdapter and links the ViewPager to the
 * TabLayout. It then tints the status bar the same way as the other screens here: the translucent
 * flag on API 19 and above, then a SystemBarTintManager colour.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.TabLayoutVPAdapter;
import com.zenlelia.worldbuddy.controller.fragment.FamousCompleteFragment;
import com.zenlelia.worldbuddy.controller.fragment.FamousEvaluateFragment;
import com.zenlelia.worldbuddy.controller.fragment.FamousRefuseListFragment;
import com.zenlelia.worldbuddy.controller.fragment.FamousWaitPayListFragment;
import com.zenlelia.worldbuddy.controller.fragment.FamousWaitingListFragment;
import com.zenlelia.worldbuddy.controller.fragment.MyFamousListFragment;
import com.zenlelia.worldbuddy.controller.fragment.ServeFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class FamousOrderActivity extends AppCompatActivity implements
        View.OnClickListener {
    private ServeFragment serveFrg;
    private TabLayoutVPAdapter fragmentReadAdapter;
    private TabLayout tabFragmentread;
    private ViewPager viewPager;

    private List<Fragment> list_fragment;
    private List<String> list_title;
    /**
     * Public and assigned in onCreate, before initVPFragments creates any fragment.
     */
    public String token;
    private TextView iv_order_back;
    private MyFamousListFragment myFamousListFrg;
    private FamousWaitPayListFragment famousWaitPayListFrg;
    private FamousWaitingListFragment famousWaitingListFrg;
    private FamousCompleteFragment famousCompleteFrg;
    private FamousEvaluateFragment famousEvaluateFrg;
    private FamousRefuseListFragment famousRefuseListFrg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        token = CacheUtils.getString(this, "token");
        initVPFragments();
    }

    private void initVPFragments() {
        iv_order_back = (TextView)findViewById(R.id.iv_order_back);
        iv_order_back.setOnClickListener(this);
        tabFragmentread = (TabLayout) findViewById(R.id.tab_fragmentread);
        viewPager = (ViewPager) findViewById(R.id.vp_fragmentread);
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        myFamousListFrg = new MyFamousListFragment();
        famousWaitPayListFrg = new FamousWaitPayListFragment();
        famousWaitingListFrg = new FamousWaitingListFragment();
        famousCompleteFrg = new FamousCompleteFragment();
        famousEvaluateFrg = new FamousEvaluateFragment();
        famousRefuseListFrg = new FamousRefuseListFragment();

        // The order here must match the title order below, since the adapter pairs them by
        // position. Index 1 is the waiting list under 预约中 and index 2 the wait-pay list under 待付款,
        // the reverse of the order in which the fields were created.
        list_fragment.add(myFamousListFrg);
        list_fragment.add(famousWaitingListFrg);
        list_fragment.add(famousWaitPayListFrg);
        list_fragment.add(famousCompleteFrg);
        list_fragment.add(famousEvaluateFrg);
        list_fragment.add(famousRefuseListFrg);

        list_title = new ArrayList<>();
        list_title.add("接单");
        list_title.add("预约中");
        list_title.add("待付款");
        list_title.add("已支付");
        list_title.add("已服务");
        list_title.add("已拒绝");

        // MODE_FIXED是大小固定平分
        tabFragmentread.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager below replaces these manually added tabs with tabs built from the
        // adapter, so the titles the user sees come from the adapter.
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(0)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(1)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(2)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(3)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(4)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(5)));

        fragmentReadAdapter = new TabLayoutVPAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewPager.setAdapter(fragmentReadAdapter);
        // setupWithViewPager must come after setAdapter so the TabLayout has pages to build tabs
        // from and can follow swipes and tab taps in both directions.
        tabFragmentread.setupWithViewPager(viewPager); // 将TabLayout和ViewPager关联起来。
        // The limit is larger than the six pages, so every page is created up front and none is
        // torn down when the user swipes away from it.
        viewPager.setOffscreenPageLimit(7);// 设置缓存大小

        setStatusColor(R.color.fyqlcss);
    }

    //设置状态栏的颜色
    public void setStatusColor(int themeColorResId) {
        // Same order as the other screens: set the translucent flag first, then let the tint
        // manager colour the bar.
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
            // The else branch's AND mask is this value's bitwise complement, so only this one
            // window flag is toggled.
            winParams.flags |= 0x04000000;  //状态栏透明
        } else {
            winParams.flags &= 0xFBFFFFFF;   //状态栏不透明
        }
        win.setAttributes(winParams);
    }
    @Override
    public void onClick(View view) {
        // Only the back view is handled; finishing the activity also removes all six pages.
        switch (view.getId()) {
            case R.id.iv_order_back:
                System.out.println("-----finish");
                finish();
                break;

        }
    }
}
