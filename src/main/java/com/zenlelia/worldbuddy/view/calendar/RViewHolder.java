package com.zenlelia.worldbuddy.view.calendar;

import android.view.View;

import com.zenlelia.worldbuddy.view.recycler.RVBaseViewHolder;

/**
 * Holder for RBaseAdapter items: the cells' holder (views looked up by id and cached) under the
 * name the calendar adapters use.
 */
public class RViewHolder extends RVBaseViewHolder {

    public RViewHolder(View itemView) {
        super(itemView.getContext(), itemView);
    }

    public RViewHolder setViewVisibility(int viewId, int visibility) {
        setVisibility(viewId, visibility);
        return this;
    }
}
