/*
 * Binds two GridViewInScrollView grids and a confirm button from a source view into DoubleGridView
 * fields, and nulls them again on unbind. Each lookup throws if its id is missing from the source
 * or the view has the wrong type.
 */
package com.zenlelia.worldbuddy.filter.view.doubleGrid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlelia.worldbuddy.R;

public class DoubleGridView_ViewBinding implements Unbinder {
    private DoubleGridView target;

    @UiThread
    public DoubleGridView_ViewBinding(DoubleGridView target) {
        // The target itself is the lookup root, so it must already contain grid_top, grid_bottom
        // and bt_confirm.
        this(target, target);
    }

    @UiThread
    public DoubleGridView_ViewBinding(DoubleGridView target, View source) {
        this.target = target;

        // Lookups
        target.mTopGrid = Utils.findRequiredViewAsType(source, R.id.grid_top, "field 'mTopGrid'", GridViewInScrollView.class);
        target.mBottomGrid = Utils.findRequiredViewAsType(source, R.id.grid_bottom, "field 'mBottomGrid'", GridViewInScrollView.class);
        target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoubleGridView target = this.target;
        // The field is nulled just below, so a second unbind call fails here instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopGrid = null;
        target.mBottomGrid = null;
        target.bt_confirm = null;
    }
}
