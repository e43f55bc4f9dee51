/*
 * Makes an activity's status bar translucent on API 19 and later by adding the window flag. It
 * then has SystemBarTintManager paint the given colour resource behind the bar.
 */
package com.zenlelia.worldbuddy.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * A translucent status bar tinted with a colour resource, as the added screens set it in onCreate.
 */
public final class StatusBarTint {

    private StatusBarTint() {
    }

    public static void apply(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        // The tint manager is created on every API level, but below KitKat the translucent flag is
        // never set.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorRes);
    }
}
