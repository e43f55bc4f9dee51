package com.zenlelia.worldbuddy.view.cityList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A vertical index bar with the letters A-Z and '#'. Touching or dragging over it reports the
 * letter under the finger: onCharIndexChanged(char) and onCharIndexSelected(letter) each time
 * the letter changes, and onCharIndexSelected(null) when the finger leaves.
 */
public class CharIndexView extends LetterIndexBar {

    public interface OnCharIndexChangedListener {
        /** The letter under the finger changed. */
        void onCharIndexChanged(char currentIndex);

        /** The letter to show as a hint, or null when the touch ended. */
        void onCharIndexSelected(String currentIndex);
    }

    private static final String[] CHARS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#f66e6b");
    private static final int COLOR_TOUCH_BG = Color.parseColor("#22000000");

    private OnCharIndexChangedListener mListener;

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs, CHARS, 18);
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLetterTouched(int index) {
        if (mListener != null) {
            mListener.onCharIndexChanged(CHARS[index].charAt(0));
            mListener.onCharIndexSelected(CHARS[index]);
        }
    }

    @Override
    protected void onTouchReleased() {
        if (mListener != null) {
            mListener.onCharIndexSelected(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchIndex >= 0) {
            canvas.drawColor(COLOR_TOUCH_BG);
        }
        float itemHeight = cellHeight();
        float x = centerX();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineOffset = (itemHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        for (int i = 0; i < CHARS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? COLOR_SELECTED : COLOR_NORMAL);
            mPaint.setFakeBoldText(i == mTouchIndex);
            float y = getPaddingTop() + i * itemHeight + baselineOffset;
            canvas.drawText(CHARS[i], x, y, mPaint);
        }
    }
}
