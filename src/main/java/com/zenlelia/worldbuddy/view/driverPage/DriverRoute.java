/*
 * Shows four tabs of route lists, each backed by a RouteChiocePager built with its own status key.
 * initView creates the pagers and wraps them, together with the title array, in a RouteAdapter. It
 * sets that adapter on the ViewPager and links the TabLayout to it, so tab labels and pages share
 * index order. Each page selection is passed to routeAdapter.selectPage. Page 0 is selected by
 * hand once, because no selection event fires for the first page shown. The status bar is handled
 * as on the other driver screens.
 */
package com.zenlelia.worldbuddy.view.driverPage;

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
import com.zenlelia.worldbuddy.controller.adapter.mineAdapter.RouteAdapter;
import com.zenlelia.worldbuddy.model.RouteChiocePager;

import java.util.ArrayList;
import java.util.List;

public class DriverRoute extends Activity implements View.OnClickListener {

    private ImageView ivMeBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    /**
     * Titles are matched to pages by index, so this order must stay in step with the keys added in
     * initPagerList: "no", "talk", "starting", "done".
     */
    private String[] title = new String[]{"未预约", "已预约", "进行中", "已完成"};
    private List<RouteChiocePager> mPagerList;
    private RouteAdapter routeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {

        setContentView(R.layout.activity_driver_route);
        ivMeBack = (ImageView) findViewById(R.id.iv_me_back);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        //页面集合
        initPagerList();
        // The adapter gets both lists. They must have the same length, four here, so that each tab
        // has a page.
        routeAdapter = new RouteAdapter(DriverRoute.this,title,mPagerList);

        //给ViewPager设置适配器
        viewPager.setAdapter(routeAdapter);
        // ViewPager does not call onPageSelected for the page it shows first, so page 0 is
        // selected explicitly before the listener is added.
        routeAdapter.selectPage(0);

        //将tabLayout于ViewPager进行关联
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式为fixed模式

        // setupWithViewPager builds the tabs from the adapter's page titles, so it must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);//将tablayout于ViewPager关联

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only this callback does work: the new index goes to the adapter, which then knows
            // which of the four pagers is current.
            @Override
            public void onPageSelected(int position) {
                // 通知适配器当前选中的页面
                routeAdapter.selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivMeBack.setOnClickListener(this);
        setStatusColor(R.color.fyqlcss);
    }

    /**
     * 把状态栏设为背景色
     *
     * @param color
     */
    public void setStatusColor(int color) {
        //版本判断
        if (Build.VERSION.SDK_INT >= 19) {
            // The translucent flag is set before the tint manager is created, since the manager
            // reads the window flags at construction.
            setTranslucentStatus(true); //设置状态栏全透明
        }

        Log.e("TAG", "2");
        SystemBarTintManager tintManager = new SystemBarTintManager(this); //新建系统栏管理器，目的是为了能设置状态栏颜色
        Log.e("TAG", "3");
        tintManager.setStatusBarTintEnabled(true);  //设置状态栏   可用
        Log.e("TAG", "4");
        tintManager.setStatusBarTintResource(color); //设置状态栏颜色
        Log.e("TAG", "5");
    }

    /**
     * 设置状态栏透明
     *
     * @param on 是否透明
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Log.e("TAG", "6");
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        // A single bit, so OR sets it and AND with its complement clears it without touching other
        // window flags.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;  //设置 透明 常量 为参数
        } else {
            winParams.flags &= ~bits;   //不设置透明，去掉后  正常显示
        }
        win.setAttributes(winParams);


    }


    /**
     * Builds one pager per status key, all with this activity as context; this runs before the
     * adapter exists because the adapter takes the list.
     */
    private void initPagerList() {

        mPagerList = new ArrayList<RouteChiocePager>();
        mPagerList.add(new RouteChiocePager(DriverRoute.this, "no"));

        mPagerList.add(new RouteChiocePager(DriverRoute.this, "talk"));
        mPagerList.add(new RouteChiocePager(DriverRoute.this, "starting"));
        mPagerList.add(new RouteChiocePager(DriverRoute.this, "done"));
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.iv_me_back://返回

                finish();

                break;
        }
    }
}
