package com.zenlelia.worldbuddy.view.homepage.activelayoutmanager.skidright;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays cards out as a deck at the right edge: the front card is whole, the cards behind it peek
 * out to its left, each one smaller by the given scale factor. Swiping right slides the front
 * card out to the right and brings the next card forward; swiping left brings the previous one
 * back. When a swipe ends the deck settles on the nearest card. Item 0 starts in front.
 */
public class SkidRightLayoutManager extends RecyclerView.LayoutManager {

    /** How many cards behind the front one are drawn. */
    private static final int MAX_BEHIND = 3;
    /** Card width as a share of the width when the height is not fixed. */
    private static final float WIDTH_SHARE = 0.7f;

    private final float mItemHeightWidthRatio;
    private final float mScale;

    private int mItemWidth;
    private int mItemHeight;
    /** Scroll distance in pixels: mItemWidth per card that has left the deck. */
    private int mOffset;
    private RecyclerView mRecyclerView;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    /**
     * @param itemHeightWidthRatio card height divided by card width (1.5 makes cards 3:2 tall)
     * @param scale                size factor per step behind the front card (e.g. 0.85)
     */
    public SkidRightLayoutManager(float itemHeightWidthRatio, float scale) {
        mItemHeightWidthRatio = itemHeightWidthRatio > 0 ? itemHeightWidthRatio : 1f;
        mScale = scale > 0 && scale <= 1 ? scale : 1f;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mRecyclerView = null;
    }

    private int horizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void computeItemSize() {
        int width = horizontalSpace();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        mItemWidth = (int) (width * WIDTH_SHARE);
        mItemHeight = (int) (mItemWidth * mItemHeightWidthRatio);
        if (getHeightMode() == View.MeasureSpec.EXACTLY && height > 0 && mItemHeight > height) {
            mItemHeight = height;
            mItemWidth = (int) (height / mItemHeightWidthRatio);
        }
    }

    private int maxOffset() {
        return Math.max(0, (getItemCount() - 1) * mItemWidth);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        computeItemSize();
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mOffset = mPendingPosition * mItemWidth;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        layoutCards(recycler);
    }

    private void layoutCards(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0 || mItemWidth <= 0) return;

        float front = (float) mOffset / mItemWidth;
        int frontIndex = (int) Math.floor(front);
        float fraction = front - frontIndex;

        int right = getPaddingLeft() + horizontalSpace();
        int deckLeft = right - mItemWidth;
        int peek = Math.max(0, (deckLeft - getPaddingLeft()) / MAX_BEHIND);
        int top = getPaddingTop();

        int last = Math.min(count - 1, frontIndex + MAX_BEHIND + 1);
        // Deepest card first, so cards nearer the front are drawn over it.
        for (int i = last; i >= frontIndex; i--) {
            float depth = i - front; // < 0 only for the card sliding out to the right
            View child = recycler.getViewForPosition(i);
            addView(child);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(mItemWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(mItemHeight, View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);

            int left;
            float scale;
            if (depth <= 0) {
                left = deckLeft + (int) (-depth * mItemWidth);
                scale = 1f;
            } else {
                left = deckLeft - (int) (depth * peek);
                scale = (float) Math.pow(mScale, depth);
            }
            layoutDecorated(child, left, top, left + mItemWidth, top + mItemHeight);
            child.setPivotX(0);
            child.setPivotY(mItemHeight / 2f);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(depth > MAX_BEHIND ? Math.max(0f, MAX_BEHIND + 1 - depth) : 1f);
        }
        // Cards that are no longer shown go back to the pool.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || mItemWidth <= 0) return 0;
        // A swipe to the right (dx < 0) moves the deck forward.
        int target = Math.max(0, Math.min(maxOffset(), mOffset - dx));
        int consumed = mOffset - target;
        mOffset = target;
        layoutCards(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mRecyclerView != null && mItemWidth > 0) {
            int nearest = Math.round((float) mOffset / mItemWidth) * mItemWidth;
            if (nearest != mOffset) {
                mRecyclerView.smoothScrollBy(mOffset - nearest, 0);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) return;
        mPendingPosition = position;
        mOffset = position * mItemWidth;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount() || mItemWidth <= 0) return;
        recyclerView.smoothScrollBy(mOffset - position * mItemWidth, 0);
    }
}
