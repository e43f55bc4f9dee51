package com.zenlelia.worldbuddy.filter.view.doubleGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenlelia.worldbuddy.R;

/**
 * A filter panel with two grids of choices (top and bottom) in a scroll view and a confirm
 * button under them. Its views are bound by DoubleGridView_ViewBinding.
 */
public class DoubleGridView extends LinearLayout {

    GridViewInScrollView mTopGrid;
    GridViewInScrollView mBottomGrid;
    Button bt_confirm;

    public DoubleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.merge_filter_double_grid, this, true);
        new DoubleGridView_ViewBinding(this);
    }
}
