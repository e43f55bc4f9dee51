/*
 * getItemOffsets reserves the divider's thickness next to each item and onDraw paints into that
 * space, so the two must agree on side and size. Any orientation value other than VERTICAL is
 * handled as horizontal.
 */
package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey dividers between RecyclerView items. With LinearLayoutManager.VERTICAL (1) a line
 * is drawn below each item, with HORIZONTAL (0) a line right of each item; adding both gives a
 * grid of lines.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public MyItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // About 1 dp, cut to whole pixels and at least 1; e.g. density 2.75 gives 2 px.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Adds to the offset instead of setting it, so a second decoration of the other
            // orientation adds its own space.
            outRect.bottom += mSize;
        } else {
            outRect.right += mSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are drawn, and onDraw paints beneath the items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts below the item's bottom margin, inside the space reserved in
                // getItemOffsets.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
