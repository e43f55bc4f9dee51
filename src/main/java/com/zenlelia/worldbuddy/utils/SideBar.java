/*
 * A LetterIndexBar subclass that supplies 27 labels and handles the base class's index callbacks.
 * A touched index is turned into its letter for the listener and the popup TextView, a release
 * hides the popup, and onDraw paints every label in its own cell.
 */
package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlelia.worldbuddy.view.cityList.LetterIndexBar;

/**
 * The A-Z (and #) index strip beside a sorted list. Touching or sliding over a letter reports it
 * to the listener and shows it large in the TextView given with setTextView.
 */
public class SideBar extends LetterIndexBar {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs, LETTERS, 18);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLetterTouched(int index) {
        if (mListener != null) {
            // The index goes straight into LETTERS, so it must lie between 0 and 26.
            mListener.onTouchingLetterChanged(LETTERS[index]);
        }
        if (mTextDialog != null) {
            mTextDialog.setText(LETTERS[index]);
            mTextDialog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onTouchReleased() {
        if (mTextDialog != null) {
            // INVISIBLE rather than GONE keeps the popup's place in the layout.
            mTextDialog.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            // mTouchIndex comes from the base class. The letter at that index is drawn blue and
            // bold, and all the others grey.
            boolean chosen = i == mTouchIndex;
            mPaint.setColor(chosen ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            mPaint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Each cell starts at paddingTop + cell*i and its middle lies half a cell lower.
            // Subtracting half of (descent + ascent), a negative sum, moves the baseline down so
            // the glyph is centred on that middle.
            float y = getPaddingTop() + cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], centerX(), y, mPaint);
        }
    }
}
