package com.zenlelia.worldbuddy.view.stickheadscrollview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A scroll view holding a head part, a bar that should stick, and a scrolling list below it.
 * resetHeight(head, list) makes the list exactly as tall as the space left under the bar, so the
 * page scrolls until the head has gone off the top; there the bar stays at the top and the list
 * scrolls on its own. While the head is still (partly) visible, an upward scroll of the list is
 * first used to scroll the page.
 */
public class StickHeadScrollView extends NestedScrollView {

    private View mHeadView;
    private View mContentView;

    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * headView: the part that scrolls away. contentView: the list under the sticky bar. Both
     * should be inside this scroll view; the height is applied once this view is laid out.
     */
    public void resetHeight(View headView, View contentView) {
        mHeadView = headView;
        mContentView = contentView;
        post(new Runnable() {
            @Override
            public void run() {
                applyContentHeight();
            }
        });
    }

    private void applyContentHeight() {
        if (mHeadView == null || mContentView == null || getHeight() <= 0) return;
        int headTop = offsetInScroll(mHeadView);
        int contentTop = offsetInScroll(mContentView);
        if (headTop < 0 || contentTop < 0) return; // not inside this scroll view
        int headBottom = headTop + mHeadView.getHeight();
        int stickyHeight = Math.max(0, contentTop - headBottom);
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - stickyHeight;
        if (height <= 0) return;
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            mContentView.setLayoutParams(lp);
        }
    }

    /** Top of the view relative to the scrolled content, or -1 when it is not a descendant. */
    private int offsetInScroll(View view) {
        int top = 0;
        View v = view;
        while (v != null && v.getParent() != this) {
            top += v.getTop();
            if (!(v.getParent() instanceof View)) return -1;
            v = (View) v.getParent();
        }
        if (v == null) return -1;
        return top + v.getTop();
    }

    /** How far the page scrolls before the head is gone: the head's bottom edge. */
    private int headScrollRange() {
        if (mHeadView != null) {
            int headTop = offsetInScroll(mHeadView);
            if (headTop >= 0) return headTop + mHeadView.getHeight();
        }
        return Integer.MAX_VALUE;
    }

    private int maxScroll() {
        if (getChildCount() == 0) return 0;
        View child = getChildAt(0);
        int range = child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
        return Math.max(0, Math.min(range, headScrollRange()));
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (dy > 0 && target != this) {
            int remaining = maxScroll() - getScrollY();
            if (remaining > 0) {
                int used = Math.min(dy, remaining);
                scrollBy(0, used);
                consumed[1] += used;
                dy -= used;
            }
        }
        if (dy != 0 || dx != 0) {
            int[] parentConsumed = new int[2];
            dispatchNestedPreScroll(dx, dy, parentConsumed, null, type);
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (velocityY > 0 && getScrollY() < maxScroll()) {
            fling((int) velocityY);
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }
}
