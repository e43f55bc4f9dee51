package com.zenlelia.worldbuddy.view.indexcity;

import android.content.Context;
import android.content.res.Resources;

import com.zenlelia.worldbuddy.view.MyApplication;

/**
 * dp to pixels for code that has no Context at hand (uses the application's display metrics).
 */
public class UIUtils {

    public static int dip2px(float dp) {
        Context context = MyApplication.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        float density = resources.getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
