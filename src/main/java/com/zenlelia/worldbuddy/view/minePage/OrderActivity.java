/*
 * Hosts the user's order list as four tabs (all, awaiting payment, in progress, awaiting review),
 * paged by a ViewPager and labelled by a TabLayout. initView builds one OrderPager per tab in the
 * same order as titles, so index i of titles labels index i of mPageList. The ViewPager adapter's
 * selectPage is called for the first page and then on every page change. The status bar is tinted
 * with a colour resource, and on API 19 and higher it is first made translucent.
 */
package com.zenlelia.worldbuddy.view.minePage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.controller.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderActivity extends Activity {

    private TabLayout tlTablayout;
    /**
     * Tab labels, listed in the same order as the pagers in initOrderPagerList.
     */
    private String[] titles = {"全部", "待付款", "进行中", "待评价"};
    private ViewPager orderViewpager;
    private List<OrderPager> mPageList;
    private ImageView iv_order_back;
    public OrderAdapter adapter;
    public String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_order);
        tlTablayout = (TabLayout) findViewById(R.id.tl_tablayout);
        orderViewpager = (ViewPager) findViewById(R.id.order_viewpager);
        iv_order_back = (ImageView) findViewById(R.id.iv_order_back);
        initOrderPagerList();


        adapter = new OrderAdapter(OrderActivity.this, titles, mPageList);
        orderViewpager.setAdapter(adapter);
        //第一次需要默认选中0
        adapter.selectPage(0);


        tlTablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager takes the tab titles from the adapter, so it comes after setAdapter.
        tlTablayout.setupWithViewPager(orderViewpager);//关联

        orderViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                adapter.selectPage(position);
                Log.e("TAG", "adapter3===========");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_order_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setStatusColor(R.color.fyqlcss);
    }


    /**
     * Makes the status bar translucent on KitKat and later, then lets SystemBarTintManager draw
     * the given colour resource behind it.
     */
    public void setStatusColor(int color) {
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
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * 初始化各订单页面
     */
    private void initOrderPagerList() {
        // The tag strings must match those OrderPager.initData tests, or that page sends no
        // request.
        mPageList = new ArrayList<>();
        mPageList.add(new OrderPager(OrderActivity.this, "allOrder"));
        mPageList.add(new OrderPager(OrderActivity.this, "waitPay"));
        mPageList.add(new OrderPager(OrderActivity.this, "starting"));
        mPageList.add(new OrderPager(OrderActivity.this, "toAssess"));
    }
}
