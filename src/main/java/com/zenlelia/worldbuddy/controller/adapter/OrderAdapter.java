/*
 * Provides the order tabs. It reuses ChoicePagerAdapter unchanged, typed to OrderPager pages, and
 * shows as many pages as the smaller of titles and pagers.
 */
package com.zenlelia.worldbuddy.controller.adapter;

import android.content.Context;

import com.zenlelia.worldbuddy.view.minePage.OrderPager;

import java.util.List;

/**
 * Order tabs.
 */
public class OrderAdapter extends ChoicePagerAdapter {

    public OrderAdapter(Context context, String[] titles, List<OrderPager> pagers) {
        super(titles, pagers);
    }
}
