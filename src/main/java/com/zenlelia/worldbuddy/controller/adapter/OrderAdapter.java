package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.view.minePage.OrderPager;

import java.util.List;

/**
 * Order tabs. One page per title, showing the pager object's root view; selectPage
 * loads (or reloads) the data of the page that became visible.
 */
public class OrderAdapter extends PagerAdapter {

    private final String[] titles;
    private final List<OrderPager> pagers;

    public OrderAdapter(Context context, String[] titles, List<OrderPager> pagers) {
        this.titles = titles;
        this.pagers = pagers;
    }

    /**
     * Loads the data of this page; called for the first page by hand and then on each page change.
     */
    public void selectPage(int position) {
        if (position >= 0 && position < pagers.size()) {
            pagers.get(position).initData();
        }
    }

    @Override
    public int getCount() {
        return Math.min(titles.length, pagers.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = pagers.get(position).rootView;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        container.addView(rootView);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
