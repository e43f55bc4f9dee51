/*
 * A self-drawn wheel picker that keeps one float scroll offset, mScrollY, and derives both drawing
 * and selection from it. Touch events move that offset directly while dragging and hand it to the
 * Scroller on fling, tap or cancel. computeScroll then copies the Scroller position back each
 * frame. When a user-driven move ends, computeScroll snaps the offset to a whole row and calls the
 * listener. onDraw maps each item's distance from the middle row to its colour, alpha and scale.
 */
package com.zenlelia.worldbuddy.view.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items with the selected one in the middle row. Drag or fling to turn
 * it, or tap a row above/below the middle to move there; OnSelectedListener.selected(index, text)
 * is called for the item the wheel rests on when it is first shown and whenever the user turned it.
 */
public class MyWheelView extends View {

    /**
     * Receives the zero-based index into the added data and that item's text.
     */
    public interface OnSelectedListener {
        void selected(int id, String text);
    }

    /**
     * Row count used for the measured height and for how many rows onDraw considers on each side
     * of the middle (5/2 = 2, plus one partly visible row).
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#aaaaaa");
    private static final int COLOR_LINE = Color.parseColor("#e5e5e5");

    private final List<String> mData = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mItemHeight;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocityTracker;
    private OnSelectedListener mListener;

    /** Scroll position in pixels: mItemHeight per item; item i is in the middle at i*mItemHeight. */
    private float mScrollY;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    /** Set while the wheel moves because of the user, so the resting item is reported. */
    private boolean mUserScroll;

    public MyWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text is 18sp and a row is 40dp, both converted to pixels here, so every later position is in
     * pixels. The divider stroke is never thinner than 1px.
     */
    public MyWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mLinePaint.setColor(COLOR_LINE);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    /** Appends items to the wheel. */
    public void addData(List<String> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Clamping keeps the offset inside [0, (size-1)*rowHeight]. With an empty list both bounds
        // are 0.
        mScrollY = Math.max(0, Math.min(mScrollY, maxScroll()));
        requestLayout();
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    private float maxScroll() {
        // The largest offset, where the last item sits in the middle. For 10 items at 40px it is
        // 360. It is 0 for zero or one item.
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private int currentIndex() {
        if (mData.isEmpty()) return -1;
        // The row nearest the middle wins. For example, an offset of 50 with 40px rows gives 1.25,
        // which rounds to item 1.
        int index = Math.round(mScrollY / mItemHeight);
        return Math.max(0, Math.min(mData.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String s : mData) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(s == null ? "" : s));
        }
        // The widest text plus one row height of spare room, so short labels still get some width.
        int wantWidth = (int) (textWidth + mItemHeight) + getPaddingLeft() + getPaddingRight();
        // Tall enough for VISIBLE_ITEMS rows. resolveSize lets an exact or at-most spec from the
        // parent override this.
        int wantHeight = (int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    private float centerY() {
        // The vertical middle of the area inside the padding. Both onDraw and tap handling measure
        // from it.
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = centerY();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float half = mItemHeight / 2f;
        // Two dividers, half a row above and below the middle, frame the selected row.
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, mLinePaint);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift puts the text's visual centre on
        // itemCenter rather than its baseline.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Covers the visible rows plus one on each side, so a row sliding in is already drawn.
        int first = (int) Math.floor(mScrollY / mItemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(mScrollY / mItemHeight) + VISIBLE_ITEMS / 2 + 1;
        for (int i = Math.max(0, first); i <= Math.min(mData.size() - 1, last); i++) {
            float itemCenter = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(itemCenter - centerY) / mItemHeight; // in rows from the middle
            // Rows more than three rows from the middle are skipped entirely.
            if (distance > VISIBLE_ITEMS / 2f + 0.5f) continue;
            // Falls linearly with distance. At 0 rows, alpha is 255 and scale is 1. At 2 rows,
            // factor is 1-2/3.5≈0.43, alpha is 255*0.6=153 and scale ≈0.89.
            float factor = Math.max(0f, 1f - distance / (VISIBLE_ITEMS / 2f + 1f));
            // Only the row within half a row of the middle gets the dark colour. setAlpha after
            // setColor then overrides the colour's alpha.
            mTextPaint.setColor(distance < 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
            mTextPaint.setAlpha((int) (255 * (0.3f + 0.7f * factor)));
            canvas.save();
            float scale = 0.8f + 0.2f * factor;
            // Scaling around the row's own centre shrinks the text in place without shifting it.
            canvas.scale(scale, scale, x, itemCenter);
            canvas.drawText(mData.get(i) == null ? "" : mData.get(i), x, itemCenter + baselineShift, mTextPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return super.onTouchEvent(event);
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // A touch stops any running fling or settle at its current position.
                if (!mScroller.isFinished()) mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // The drag starts only after moving past the touch slop. Until then, a release
                // counts as a tap.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mUserScroll = true;
                }
                if (mDragging) {
                    // A finger moving down (y growing) lowers the offset and shows earlier items.
                    // The result is clamped to the valid range.
                    mScrollY = Math.max(0, Math.min(maxScroll(), mScrollY - (y - mLastY)));
                    invalidate();
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Set for taps as well, so computeScroll reports the item after a tap-driven
                // settle.
                mUserScroll = true;
                if (mDragging) {
                    // Velocity is in pixels per second, capped at the system maximum fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    float vy = mVelocityTracker.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        // The velocity is negated because an upward finger (negative vy) must
                        // raise the offset. The fling is bounded by 0 and maxScroll.
                        mScroller.fling(0, (int) mScrollY, 0, (int) -vy, 0, 0, 0, (int) maxScroll());
                        // Stop exactly on an item.
                        int end = (int) (Math.round(mScroller.getFinalY() / mItemHeight) * mItemHeight);
                        // For example, with 40px rows a fling ending at 130 is moved to
                        // round(3.25)*40 = 120, then clamped to the valid range.
                        mScroller.setFinalY(Math.max(0, Math.min((int) maxScroll(), end)));
                        postInvalidateOnAnimation();
                    } else {
                        // A slow release animates to the nearest row instead of flinging.
                        settleTo(currentIndex());
                    }
                } else {
                    // A tap: move the tapped row to the middle.
                    int rows = Math.round((event.getY() - centerY()) / mItemHeight);
                    // For example, with the middle at y=100 and 40px rows, a tap at y=175 gives
                    // round(1.875)=2 rows below the current item, clamped to the list bounds.
                    settleTo(Math.max(0, Math.min(mData.size() - 1, currentIndex() + rows)));
                    // Called so that accessibility services see the tap as a click.
                    performClick();
                }
                recycleTracker();
                mDragging = false;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                mDragging = false;
                // A cancelled gesture still ends on a whole row. The listener fires only if
                // mUserScroll was already set.
                settleTo(currentIndex());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mData.isEmpty() && mListener != null) {
            // Reports the initial item once on attach, only if a listener is set by then. With the
            // initial offset of 0, that is item 0.
            mListener.selected(currentIndex(), mData.get(currentIndex()));
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Animates from the current offset to the index's row over 250ms. computeScroll applies each
     * step.
     */
    private void settleTo(int index) {
        int target = (int) (index * mItemHeight);
        int start = (int) mScrollY;
        mScroller.startScroll(0, start, 0, target - start, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the Scroller is active, its position becomes the offset and
        // another frame is requested.
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (mUserScroll && !mDragging) {
            mUserScroll = false;
            int index = currentIndex();
            // Removes the sub-pixel remainder left by the int-based Scroller, so the offset lands
            // exactly on the row.
            mScrollY = index * mItemHeight;
            invalidate();
            // The index is -1 only when the list is empty, and then the listener is not called.
            if (index >= 0 && mListener != null) {
                mListener.selected(index, mData.get(index));
            }
        }
    }
}
