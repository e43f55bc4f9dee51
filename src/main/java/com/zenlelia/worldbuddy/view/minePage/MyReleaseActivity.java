/*
 * Hosts three tabs of the user's published content in a TabLayout linked to a ViewPager. onCreate
 * reads the "img" extra and the cached token and u_id into public fields before initVPFragments
 * builds the three fragments, their titles and a TabLayoutVPAdapter, then links tabs and pager.
 * The status bar is made translucent on API 19 and up and tinted with a colour resource. The back
 * text view finishes the activity.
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
import com.zenlelia.worldbuddy.controller.fragment.MyAppointReleaseFragment;
import com.zenlelia.worldbuddy.controller.fragment.MyArticleFragment;
import com.zenlelia.worldbuddy.controller.fragment.MyReleaseListFragment;
import com.zenlelia.worldbuddy.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseActivity extends AppCompatActivity implements View.OnClickListener {


    private TabLayout tabFragmentread;
    private ViewPager viewPager;
    private List<Fragment> list_fragment;
    private MyAppointReleaseFragment myAppointReleaseFrg;
    private MyReleaseListFragment myReleaseListFrg;
    private MyArticleFragment myArticleFrg;
    private TabLayoutVPAdapter fragmentReadAdapter;
    private List<String> list_title;
    private TextView iv_order_back;
    /**
     * Assigned in onCreate before the fragments are created.
     */
    public String token;
    public String u_id;
    public String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release);
        // Passed on to the first tab's fragment through newInstance.
        img = getIntent().getStringExtra("img");

        token = CacheUtils.getString(MyReleaseActivity.this, "token");
        u_id = CacheUtils.getString(MyReleaseActivity.this, "u_id");
        initVPFragments();
    }

    /**
     * 初始化数据
     */
    private void initVPFragments() {
        iv_order_back = (TextView) findViewById(R.id.iv_order_back);
        iv_order_back.setOnClickListener(this);
        tabFragmentread = (TabLayout) findViewById(R.id.tab_fragmentread);
        viewPager = (ViewPager) findViewById(R.id.vp_fragmentread);

        // Same status-bar set-up as the favorites screen: translucent flag on API 19 and up, then
        // a tint view in the given colour.
        setStatusColor(R.color.fyqlcss);
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();

        myAppointReleaseFrg = MyAppointReleaseFragment.newInstance(img);
        myReleaseListFrg = new MyReleaseListFragment();
        myArticleFrg = new MyArticleFragment();

        // The order here must match list_title, since the adapter pairs fragments and titles by
        // index.
        list_fragment.add(myAppointReleaseFrg);
        list_fragment.add(myReleaseListFrg);
        list_fragment.add(myArticleFrg);

        list_title = new ArrayList<>();
        list_title.add("约伴同行");
        list_title.add("名校师兄");
        list_title.add("我的文章");
        // MODE_FIXED spreads the three tabs evenly across the width instead of scrolling.
        tabFragmentread.setTabMode(TabLayout.MODE_FIXED);
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(0)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(1)));
        tabFragmentread.addTab(tabFragmentread.newTab().setText(list_title.get(2)));
        fragmentReadAdapter = new TabLayoutVPAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewPager.setAdapter(fragmentReadAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter and keeps tab selection and page
        // swipes in sync, replacing the tabs added by hand above.
        tabFragmentread.setupWithViewPager(viewPager);
        // A limit of 4 exceeds the three pages, so every page stays in memory once created and is
        // not rebuilt when swiped away.
        viewPager.setOffscreenPageLimit(4);

    }

    public void setStatusColor(int color) {
        if (Build.VERSION.SDK_INT >= 19) {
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

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit; the new flags apply once the params are
        // passed back through setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_back:
                // Prints to standard output before closing the screen.
                System.out.println("-----finish");
                finish();
                break;
        }
    }
}
