/*
 * A horizontal row inflated from number_add_sub_view, with a minus button, the number and a plus
 * button. Clicks go through onClick to setValue, which clamps the number to 0..99 and redraws it
 * with showValue. After that, the listener hears the new number.
 */
package com.zenlelia.worldbuddy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.worldbuddy.R;

/**
 * A counter with a "-" and a "+" button around the current number. The number starts at 0 and
 * stays between 0 and 99; each button press reports the number after the press.
 */
public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

    public interface OnButtonClickListener {
        /** "+" was pressed; value is the number now shown. */
        void onAddNumberClick(View view, int value);

        /** "-" was pressed; value is the number now shown. */
        void onSubNumberClick(View view, int value);
    }

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 99;

    private final Button mSubButton;
    private final Button mAddButton;
    private final TextView mValueView;
    /**
     * Always within MIN_VALUE..MAX_VALUE, because after the initial value setValue is the only
     * writer and it clamps.
     */
    private int mValue = MIN_VALUE;
    private OnButtonClickListener mListener;

    public NumberAddSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attaches the layout's views to this LinearLayout, so the lookups below must come after
        // it.
        LayoutInflater.from(context).inflate(R.layout.number_add_sub_view, this, true);
        mSubButton = (Button) findViewById(R.id.btn_number_sub);
        mAddButton = (Button) findViewById(R.id.btn_number_add);
        mValueView = (TextView) findViewById(R.id.tv_number_value);
        mSubButton.setOnClickListener(this);
        mAddButton.setOnClickListener(this);
        showValue();
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        // Out-of-range values are clamped: for example 150 becomes 99 and -3 becomes 0.
        mValue = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        showValue();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    private void showValue() {
        mValueView.setText(String.valueOf(mValue));
        // The buttons are disabled at the bounds, so tapping cannot take the number below 0 or
        // above 99.
        mSubButton.setEnabled(mValue > MIN_VALUE);
        mAddButton.setEnabled(mValue < MAX_VALUE);
    }

    @Override
    public void onClick(View v) {
        if (v == mAddButton) {
            setValue(mValue + 1);
            // The listener gets the number after the change, for example 4 for a press made at 3.
            if (mListener != null) mListener.onAddNumberClick(this, mValue);
        } else if (v == mSubButton) {
            setValue(mValue - 1);
            if (mListener != null) mListener.onSubNumberClick(this, mValue);
        }
    }
}
