package com.zenlelia.worldbuddy.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelia.worldbuddy.model.ThreeChoicePager;

import java.util.List;

/**
 * Tabs of pager objects (coupons, orders, driver routes). One page per title, showing the pager
 * object's root view; selectPage loads (or reloads) the data of the page that became visible.
 */
public class ChoicePagerAdapter extends PagerAdapter {

    private final String[] titles;
    private final List<? extends ThreeChoicePager> pagers;

    public ChoicePagerAdapter(String[] titles, List<? extends ThreeChoicePager> pagers) {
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
