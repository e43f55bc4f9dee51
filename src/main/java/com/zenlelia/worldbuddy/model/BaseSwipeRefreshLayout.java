/*
 * Follows each gesture from its down event. Once a move goes past the touch slop sideways, and
 * further sideways than vertically, the gesture is marked horizontal and the layout stops
 * intercepting it for the rest of that gesture. In every other case the decision is left to
 * SwipeRefreshLayout. The mark is reset on down, up and cancel.
 */
package com.zenlelia.worldbuddy.model;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh layout that leaves mostly horizontal drags to its children (pagers, horizontal
 * lists), so only a vertical pull starts a refresh.
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontalDrag;

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is what every later move in the gesture is measured against.
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is marked horizontal it stays so, even if the finger later turns
                // vertical, until up or cancel.
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // With a slop of 16 px, dx 20 and dy 10 marks the gesture horizontal, while dx 20
                // and dy 30 is left to the pull-to-refresh logic.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
            default:
                break;
        }
        // Down, up, cancel and moves that are still undecided all reach SwipeRefreshLayout, so it
        // keeps the state it needs to track a vertical pull.
        return super.onInterceptTouchEvent(ev);
    }
}
