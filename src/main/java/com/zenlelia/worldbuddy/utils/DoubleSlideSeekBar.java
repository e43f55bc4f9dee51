/*
 * Draws a two-thumb range bar and turns touches into mLow and mBig within 0..100. toX and toValue
 * map values to pixels linearly across the padded width, minus one thumb radius at each end, so a
 * thumb circle stays inside the view. A touch-down picks the nearer thumb into mDragging. Each
 * later move, and the lift, sets that thumb, redraws and reports the range to the listener.
 */
package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that pick a range (low..big) between a minimum and a maximum
 * (0..100). Dragging either thumb reports the range to the listener;
 * the thumbs cannot pass each other.
 */
public class DoubleSlideSeekBar extends View {

    public interface onRangeListener {
        void onRange(float low, float big);
    }

    private final float mMin = 0;
    private final float mMax = 100;
    private float mLow = 0;
    /**
     * Kept within mMin <= mLow <= mBig <= mMax: toValue clamps to the ends and moveTo clamps
     * against the other thumb.
     */
    private float mBig = 100;
    private onRangeListener mListener;

    /** 0 none, 1 the low thumb, 2 the big thumb. */
    private int mDragging;
    private final float mDensity;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(Color.parseColor("#dddddd"));
        mTrackPaint.setStrokeWidth(3 * mDensity);
        mRangePaint.setColor(Color.parseColor("#3399ff"));
        mRangePaint.setStrokeWidth(3 * mDensity);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(2 * mDensity, 0, 0, Color.GRAY);
    }

    /** Sets the listener and reports the current range to it at once. */
    public void setOnRangeListener(onRangeListener listener) {
        mListener = listener;
        notifyRange();
    }

    private float radius() {
        return 10 * mDensity;
    }

    private float trackLeft() {
        return getPaddingLeft() + radius();
    }

    private float trackWidth() {
        // At least 1 px, so toValue never divides by zero before layout, while getWidth() is still
        // 0.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius());
    }

    private float toX(float value) {
        // Example: no padding, density 1 and width 220 give trackLeft 10 and trackWidth 200, so
        // value 25 lands at x 60.
        return trackLeft() + (value - mMin) / (mMax - mMin) * trackWidth();
    }

    private float toValue(float x) {
        // Touches past either end of the track clamp to the minimum or the maximum.
        float ratio = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        return mMin + ratio * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a thumb's diameter plus 16 dp (36 px at density 1) plus padding; the width
        // follows the parent's spec.
        int height = resolveSize((int) (2 * radius() + 16 * mDensity) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is centred vertically inside the padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, mTrackPaint);
        float lowX = toX(mLow);
        float bigX = toX(mBig);
        canvas.drawLine(lowX, cy, bigX, cy, mRangePaint);
        canvas.drawCircle(lowX, cy, radius(), mThumbPaint);
        canvas.drawCircle(bigX, cy, radius(), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one on the side of the touch.
                float dLow = Math.abs(x - toX(mLow));
                float dBig = Math.abs(x - toX(mBig));
                // Example: with both thumbs at one x the distances tie; a touch left of them takes
                // the low thumb and a touch right of them the big one, so stacked thumbs can still
                // be pulled apart.
                mDragging = dLow < dBig || (dLow == dBig && x < toX(mLow)) ? 1 : 2;
                // Stops a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied once more; after mDragging is cleared, moves are
                // ignored until the next down.
                moveTo(x);
                mDragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = toValue(x);
        if (mDragging == 1) {
            // Clamping to the other thumb lets the thumbs meet but never cross.
            mLow = Math.min(value, mBig);
        } else if (mDragging == 2) {
            mBig = Math.max(value, mLow);
        } else {
            // With no thumb held nothing changes and the listener is not called.
            return;
        }
        invalidate();
        // Reported on every move, not only when the finger lifts.
        notifyRange();
    }

    private void notifyRange() {
        if (mListener != null) {
            mListener.onRange(mLow, mBig);
        }
    }
}
