package com.zenlelia.worldbuddy.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.zenlelia.worldbuddy.R;

/**
 * Base of the app's small dialogs shown in the middle of the screen. A subclass names its layout
 * (getLayoutId), looks up its views (setView) and wires them (initData); these run in that order
 * when the dialog is first shown.
 */
public abstract class BaseDialogCenter extends Dialog {

    public BaseDialogCenter(Context context) {
        super(context, R.style.BaseDialogCenterStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void setView();

    public abstract void initData();
}
