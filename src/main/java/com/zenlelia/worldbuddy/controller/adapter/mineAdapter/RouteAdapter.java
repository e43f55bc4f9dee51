/*
 * Passes the tab titles and their pages unchanged to ChoicePagerAdapter, and adds no behaviour of
 * its own.
 */
package com.zenlelia.worldbuddy.controller.adapter.mineAdapter;

import android.content.Context;

import com.zenlelia.worldbuddy.controller.adapter.ChoicePagerAdapter;
import com.zenlelia.worldbuddy.model.RouteChiocePager;

import java.util.List;

/**
 * Driver route tabs.
 */
public class RouteAdapter extends ChoicePagerAdapter {

    public RouteAdapter(Context context, String[] titles, List<RouteChiocePager> pagers) {
        super(titles, pagers);
    }
}
