/*
 * Provides the coupon tabs. It reuses ChoicePagerAdapter unchanged, typed to CreativeChiocePager
 * pages, with one page per title.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;

import com.zenlelia.worldbuddy.model.CreativeChiocePager;

import java.util.List;

/**
 * Coupon tabs (unused / used / expired).
 */
public class FavorableAdapter extends ChoicePagerAdapter {

    public FavorableAdapter(Context context, String[] titles, List<CreativeChiocePager> pagers) {
        super(titles, pagers);
    }
}
