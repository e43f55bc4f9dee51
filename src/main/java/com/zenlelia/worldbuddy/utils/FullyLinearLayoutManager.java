package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list laid out at its full height, for a RecyclerView inside a ScrollView: it takes
 * the height of all its rows (LinearLayoutManager measures them all when the ScrollView leaves
 * the height open) and leaves scrolling to the enclosing ScrollView.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
