/*
 * Sets up a tabbed screen: a TabLayout is bound to a ViewPager, and the pager's adapter builds one
 * list fragment per page, using two titles as tab labels. The search box in the navigation bar
 * opens the search activity. initView finds the views and wires the tabs and pager. initData does
 * nothing, so each page loads its own data. Tab and page listeners are registered during setup and
 * removed in onDestroy, and all their callbacks are empty.
 */
package com.zenlelia.worldbuddy.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlelia.worldbuddy.R;
import com.zenlelia.worldbuddy.base.BaseFragment;
import com.zenlelia.worldbuddy.controller.adapter.NewSeniorHelpPagerAdapter;
import com.zenlelia.worldbuddy.view.homepage.MainSearchActivity;
import com.zenlelia.worldbuddy.view.navigation.NavigationBar;

/**
 * 新名校师兄 fragment
 */
public class NewSeniorHelpFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private NavigationBar mNavigationBar;
    @Override
    public void initBundle(@NonNull Bundle bundle) {

    }

    @Override
    protected void initView() {
        mNavigationBar = (NavigationBar) findView(R.id.tb_senior_help_navigation, false);
        mNavigationBar.setMiddleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainSearchActivity.class);
                startActivityForResult(intent,200);
            }
        });

        mTabLayout = (TabLayout) findView(R.id.tlb_senior_help, false);
        mViewPager = (ViewPager) findView(R.id.vp_senior_help, false);
        // The tabs are wired to the pager before initViewPager gives the pager its adapter.
        initTabs();
        initViewPager();
    }

    private void initViewPager() {

        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity. The two strings passed last are the page titles.
        mPagerAdapter = new NewSeniorHelpPagerAdapter(getChildFragmentManager(),
                new NewSeniorHelpPagerAdapter.OnGetFragment() {
            @Override
            public Fragment newFragment(int pos) {
                BaseFragment baseFragment;
                // Every branch builds the same list fragment with no arguments, so each position
                // gets a fresh instance of the same screen.
                switch (pos) {
                    case 0:
                        baseFragment = new NewSeniorHelpListFragment();
                        break;
                    case 1:
                        baseFragment = new NewSeniorHelpListFragment();
                        break;
                    default:
                        baseFragment = new NewSeniorHelpListFragment();
                        break;
                }
                return baseFragment;
            }
        }, new String[]{"热门推荐", "我的大师兄"});
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void initTabs() {
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // setupWithViewPager takes its tab labels from the pager adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_senior_help;
    }
    /**
     * The callbacks are empty. The listener is kept in a field so onDestroy can remove the exact
     * instance that was added.
     */
    TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener objects that initTabs and initViewPager added.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }
}
