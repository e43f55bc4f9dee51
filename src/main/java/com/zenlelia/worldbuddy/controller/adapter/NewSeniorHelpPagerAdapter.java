package com.zenlelia.worldbuddy.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment pages with the given tab titles; each page's fragment is made by the caller's
 * OnGetFragment the first time the page is needed.
 */
public class NewSeniorHelpPagerAdapter extends FragmentPagerAdapter {

    private final OnGetFragment onGetFragment;
    private final String[] titles;

    public interface OnGetFragment {
        Fragment newFragment(int pos);
    }

    public NewSeniorHelpPagerAdapter(FragmentManager fm, OnGetFragment onGetFragment, String[] titles) {
        super(fm);
        this.onGetFragment = onGetFragment;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return onGetFragment.newFragment(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
