package com.zenlelia.worldbuddy.view.cityList;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of letters, one cell each. Touching or dragging over it calls onLetterTouched
 * with the cell under the finger each time that cell changes, and onTouchReleased when the finger
 * leaves. Subclasses draw the letters (mTouchIndex is the touched cell, -1 when none).
 */
public abstract class LetterIndexBar extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final String[] mLetters;
    private final float mMinCellHeight;
    protected int mTouchIndex = -1;

    protected LetterIndexBar(Context context, AttributeSet attrs, String[] letters, int minCellHeightDp) {
        super(context, attrs, 0);
        mLetters = letters;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mMinCellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minCellHeightDp, getResources().getDisplayMetrics());
    }

    /** The finger came onto the cell of mLetters[index]. */
    protected abstract void onLetterTouched(int index);

    /** The finger left the bar. */
    protected void onTouchReleased() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantWidth = (int) (mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (mMinCellHeight * mLetters.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    protected float cellHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h <= 0 ? mMinCellHeight : (float) h / mLetters.length;
    }

    /** The x the letters are centred on. */
    protected float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE: {
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                index = Math.max(0, Math.min(mLetters.length - 1, index));
                if (index != mTouchIndex) {
                    mTouchIndex = index;
                    invalidate();
                    onLetterTouched(index);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                invalidate();
                onTouchReleased();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
