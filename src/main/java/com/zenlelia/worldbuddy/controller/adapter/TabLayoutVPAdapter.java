/*
 * Serves a FragmentPagerAdapter from two parallel lists that are held by reference, not copied.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages for a TabLayout: page i is fragments[i], titled titles[i].
 */
public class TabLayoutVPAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabLayoutVPAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages, so the pager shows nothing instead of failing on
        // size().
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be shorter than fragments or null, and the page then gets a null title; for
        // example, three fragments and two titles leave page 2 untitled.
        return (titles != null && position < titles.size()) ? titles.get(position) : null;
    }
}
