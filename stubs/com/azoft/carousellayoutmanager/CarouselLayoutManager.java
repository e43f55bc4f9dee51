// Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager.CarouselLayoutManager):
// lays the items out in one row, one item's width apart, with the item at the scroll
// position in the middle of the RecyclerView; a PostLayoutListener may transform each item by its
// distance from the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    /** The one orientation here (the app asks for it). */
    public static final int HORIZONTAL = 0;

    /** Changes an item's look (scale, alpha ...) after layout by its distance from the centre. */
    public interface PostLayoutListener {
        /**
         * @param itemPositionToCenterDiff the item's distance from the centre, in items (0 for the
         *                                 centred item, -1 for the one before it, 0.5 half way)
         */
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    private PostLayoutListener mPostLayoutListener;
    /** Scroll position in pixels: item i is centred when it equals i * item spacing. */
    private int mScrollOffset;
    private int mItemSpacing;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    /** The adapter position of the item nearest the centre, or NO_POSITION with no items. */
    public int getCenterItemPosition() {
        int count = getItemCount();
        if (count == 0 || mItemSpacing == 0) {
            return count == 0 ? RecyclerView.NO_POSITION : 0;
        }
        int position = Math.round(mScrollOffset / (float) mItemSpacing);
        return Math.max(0, Math.min(count - 1, position));
    }

    /** How far to scroll so the item nearest the centre is exactly centred. */
    public int getOffsetToCenterItem() {
        if (getItemCount() == 0 || mItemSpacing == 0) {
            return 0;
        }
        return getCenterItemPosition() * mItemSpacing - mScrollOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        mScrollOffset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            mScrollOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // All items are taken to be as big as the first one.
        View probe = recycler.getViewForPosition(0);
        addView(probe);
        measureChildWithMargins(probe, 0, 0);
        mItemSpacing = Math.max(1, getDecoratedMeasuredWidth(probe));
        detachAndScrapView(probe, recycler);

        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mScrollOffset = Math.max(0, Math.min(count - 1, mPendingPosition)) * mItemSpacing;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mScrollOffset = Math.max(0, Math.min((count - 1) * mItemSpacing, mScrollOffset));
        fill(recycler, count);
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        float center = mScrollOffset / (float) mItemSpacing;
        int parentCenterX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int parentCenterY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int halfExtent = getWidth() / 2;
        int reach = halfExtent / mItemSpacing + 2;
        int first = Math.max(0, (int) Math.floor(center) - reach);
        int last = Math.min(count - 1, (int) Math.ceil(center) + reach);

        // Farther items first, so the centred item is added (and drawn) last.
        List<Integer> order = new ArrayList<>();
        for (int position = first; position <= last; position++) {
            order.add(position);
        }
        final float c = center;
        java.util.Collections.sort(order, new java.util.Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(Math.abs(b - c), Math.abs(a - c));
            }
        });

        for (int position : order) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            float diff = position - center;
            int cx = parentCenterX + Math.round(diff * mItemSpacing);
            layoutDecoratedWithMargins(child, cx - width / 2, parentCenterY - height / 2,
                    cx - width / 2 + width, parentCenterY - height / 2 + height);
            if (mPostLayoutListener != null) {
                mPostLayoutListener.transformChild(child, diff);
            }
        }

        // Views that went out of sight go back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || mItemSpacing == 0 || delta == 0) {
            return 0;
        }
        int newOffset = Math.max(0, Math.min((count - 1) * mItemSpacing, mScrollOffset + delta));
        int consumed = newOffset - mScrollOffset;
        mScrollOffset = newOffset;
        fill(recycler, count);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (mItemSpacing == 0 || state.getItemCount() == 0) {
            scrollToPosition(position);
            return;
        }
        int target = Math.max(0, Math.min(state.getItemCount() - 1, position));
        recyclerView.smoothScrollBy(target * mItemSpacing - mScrollOffset, 0);
    }
}
