/*
 * Adapter contract that maps a position to a header id, with NO_HEADER meaning no header, then
 * creates and binds the header view holders.
 */
package com.zenlelia.worldbuddy.view.cityList.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {


    long NO_HEADER = -1L;


    long getHeaderId(int position);


    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);

}
