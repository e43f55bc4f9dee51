package com.zenlelia.worldbuddy.view.indexcity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.zenlelia.worldbuddy.view.cityList.LetterIndexBar;

/**
 * A vertical letter bar: "↑" (back to the top), A-Z and "#". Touching or dragging over it calls
 * onTouchLetter with the letter under the finger each time that letter changes. The letters
 * passed are the constants of LETTERS, so "↑" can be compared by reference.
 */
public class QuickIndexBar extends LetterIndexBar {

    public interface OnTouchLetterListener {
        void onTouchLetter(String touchedLetter);
    }

    public static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_TOUCHED = Color.parseColor("#f66e6b");

    private final Rect mBounds = new Rect();
    private OnTouchLetterListener mListener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs, LETTERS, 16);
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLetterTouched(int index) {
        if (mListener != null) {
            mListener.onTouchLetter(LETTERS[index]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = cellHeight();
        float x = centerX();
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            mPaint.getTextBounds(letter, 0, letter.length(), mBounds);
            float y = getPaddingTop() + i * cellHeight + cellHeight / 2f + mBounds.height() / 2f;
            mPaint.setColor(i == mTouchIndex ? COLOR_TOUCHED : COLOR_NORMAL);
            canvas.drawText(letter, x, y, mPaint);
        }
    }
}
