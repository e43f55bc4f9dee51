package com.zenlelia.worldbuddy.model.wheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picker wheel that the listener interfaces of this package name as their source. Nothing in
 * the app creates, lays out or feeds one, so only the type is needed here.
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
