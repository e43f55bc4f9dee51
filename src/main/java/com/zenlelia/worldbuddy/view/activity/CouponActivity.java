/*
 * Shows the user's coupons in three swipeable tabs. initPagerList builds one CreativeChiocePager
 * for each status, "unused", "hasBeenUsed" and "stale". FavorableAdapter pairs those pages with
 * the title array. The TabLayout is bound to the ViewPager, and each page change is forwarded to
 * the adapter's selectPage. The text link opens ConvertActivity.
 */
package com.zenlelia.worldbuddy.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.FavorableAdapter;
import com.zenlelia.worldbuddy.model.CreativeChiocePager;
import com.zenlelia.worldbuddy.view.minePage.ConvertActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends Activity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView ivMeBack;
    private LinearLayout llYhq;
    private TextView tvYhq;
    private List<CreativeChiocePager> mPagerList;
    private FavorableAdapter favorableAdapter;
    /**
     * These tab labels are in the same order as the pages built in initPagerList, so title[0] goes
     * with the "unused" page, title[1] with "hasBeenUsed" and title[2] with "stale".
     */
    private String[] title = {"未使用", "已使用", "已过期"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_coupon);
        ivMeBack = (ImageView) findViewById(R.id.iv_me_back);
        tvYhq = (TextView) findViewById(R.id.tv_yhq);
        llYhq = (LinearLayout) findViewById(R.id.ll_yhq);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Must run before the adapter is built; otherwise mPagerList is still null when
        // FavorableAdapter receives it.
        initPagerList();
        favorableAdapter = new FavorableAdapter(this, title, mPagerList);
        viewPager.setAdapter(favorableAdapter);
        // The first page is selected by hand, because ViewPager does not call onPageSelected for
        // the page it shows at start.
        favorableAdapter.selectPage(0);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Called after setAdapter, so the fixed-width tabs take their labels and count from the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the adapter told about the visible page whenever the user swipes or taps a
                // tab.
                favorableAdapter.selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivMeBack.setOnClickListener(this);
        tvYhq.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
        Log.e("TAG", "1");

    }


    /**
     * From API 19 the status bar is made translucent, and SystemBarTintManager then draws the
     * color resource behind it.
     */
    public void setStatusColor(int color) {

        // prepare, tran status bar to transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        Log.e("TAG", "2");
        // create system bar tint, modify status bar color.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);
            Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color);
        // 使用颜色资源
        Log.e("TAG", "5");
            }

        @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
            Log.e("TAG", "6");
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

    private void initPagerList() {
        mPagerList = new ArrayList<>();
        mPagerList.add(new CreativeChiocePager(this, "unused"));
        mPagerList.add(new CreativeChiocePager(this, "hasBeenUsed"));
        mPagerList.add(new CreativeChiocePager(this, "stale"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_back:
                finish();
                break;
            case R.id.tv_yhq:
                //兑换优惠券界面
                Intent intent = new Intent(CouponActivity.this, ConvertActivity.class);
                startActivity(intent);
                break;
        }

    }
}
