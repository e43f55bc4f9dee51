package com.zenlelia.worldbuddy.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager type used by the home banner cell: a plain ViewPager.
 */
public class UltraViewPager extends ViewPager {

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
