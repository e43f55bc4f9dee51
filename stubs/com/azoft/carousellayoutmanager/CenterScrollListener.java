// Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager.CenterScrollListener):
// when scrolling comes to rest, the item nearest the centre is scrolled to the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager carousel = (CarouselLayoutManager) layoutManager;
        int distance = carousel.getOffsetToCenterItem();
        if (distance != 0) {
            recyclerView.smoothScrollBy(distance, 0);
        }
    }
}
