/*
 * Shows the user's coupons in four swipeable tabs: unused, used, expired and not activated.
 * onCreate reads u_id from CacheUtils, then builds four fragments and four titles in matching
 * order. It hands both lists to TabLayoutVPAdapter and binds the TabLayout to the ViewPager. The
 * back label closes the screen, and the rule image opens CouponsRuleActivity.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.TabLayoutVPAdapter;
import com.zenlelia.worldbuddy.controller.fragment.NoActiveCouponFragment;
import com.zenlelia.worldbuddy.controller.fragment.OverTimeCouponFragment;
import com.zenlelia.worldbuddy.controller.fragment.UnuseCouponFragment;
import com.zenlelia.worldbuddy.controller.fragment.UseCouponFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zenlelia.worldbuddy.view.minePage.CouponsRuleActivity;

import java.util.ArrayList;
import java.util.List;

public class NewCouponActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabFragmentread;
    private ViewPager viewPager;
    // 4个Fragment
    private UnuseCouponFragment unuseCouponFrg;
    private UseCouponFragment useCouponFrg;
    private OverTimeCouponFragment overTimeCouponFrg;
    private NoActiveCouponFragment noActiveCouponFrg;

    // ViewPage使用实现类
    private TabLayoutVPAdapter fragmentReadAdapter;
    // TabLayout标题
    private List<String> list_title;
    /**
     * list_fragment and list_title are parallel lists: the fragment at index i is the page titled
     * by list_title.get(i).
     */
    private List<Fragment> list_fragment;
    private TextView iv_order_back;
    /**
     * Cached user id, read from key u_id before initVPFragments runs.
     */
    public String uid;
    private ImageView img_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_coupon);
        uid = CacheUtils.getString(this, "u_id");
        initVPFragments();
    }

    private void initVPFragments() {
        // Views are looked up here, so setContentView in onCreate must come before this call.
        img_rule= (ImageView) findViewById(R.id.img_rule);
        img_rule.setOnClickListener(NewCouponActivity.this);
        iv_order_back= (TextView) findViewById(R.id.iv_order_back);
        iv_order_back.setOnClickListener(NewCouponActivity.this);

        tabFragmentread = (TabLayout) findViewById(R.id.tab_fragmentread);
        viewPager = (ViewPager) findViewById(R.id.vp_fragmentread);

        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();

        // 初始化四个Fragment
        unuseCouponFrg = new UnuseCouponFragment();
        // The add order below fixes page order: 0 unused, 1 used, 2 expired, 3 not activated,
        // matching the titles.
        useCouponFrg = new UseCouponFragment();
        overTimeCouponFrg = new OverTimeCouponFragment();
        noActiveCouponFrg = new NoActiveCouponFragment();

        // 4个fragment添加到集合中
        list_fragment.add(unuseCouponFrg);
        list_fragment.add(useCouponFrg);
        list_fragment.add(overTimeCouponFrg);
        list_fragment.add(noActiveCouponFrg);

        // 标签页标题的集合
        list_title = new ArrayList<>();
        list_title.add("未使用");
        list_title.add("已使用");
        list_title.add("已过期");
        list_title.add("未激活");

        // MODE_FIXED gives the four tabs equal width with no scrolling.
        tabFragmentread.setTabMode(TabLayout.MODE_FIXED); // 设置tab模式，当前为系统默认模式
        // TabLayout使用方式是先添加tab到TabLayout
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(0)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(1)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(2)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(3)));

        // The adapter takes the support FragmentManager, so the pages live as fragments of this
        // activity.
        fragmentReadAdapter = new TabLayoutVPAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewPager.setAdapter(fragmentReadAdapter);

        // setupWithViewPager links swipes and tab taps both ways and rebuilds the tabs from the
        // adapter's pages. The labels shown are therefore the ones the adapter returns for each
        // page.
        tabFragmentread.setupWithViewPager(viewPager);// 将TabLayout和ViewPager关联起来。

        // With four pages, any limit of 3 or more keeps every page alive. From page 0, pages 1 to
        // 3 are all within 6, so no fragment is destroyed on a swipe and each keeps its state.
        viewPager.setOffscreenPageLimit(6);

        // Tinting runs last, after the layout and pager are set up.
        setStatusColor(R.color.fyqlcss);

    }

    //设置状态栏的颜色
    public void setStatusColor(int cid) {
        // Below API 19 only the translucent flag is skipped; the tint calls still run.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // The tint manager reads the window's translucent flag when built, so it is created after
        // setTranslucentStatus.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(cid);
        Log.e("TAG", "5");

    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit, and AND with its complement clears only that bit,
            // keeping all other window flags.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // iv_order_back is a TextView but is handled like a back button; ids without a case
            // are ignored.
            case R.id.iv_order_back:
                //返回
                finish();
                break;
            case R.id.img_rule:
                //规则
                Intent i =new Intent(NewCouponActivity.this,CouponsRuleActivity.class);
                startActivity(i);
                break;
        }
    }
}
