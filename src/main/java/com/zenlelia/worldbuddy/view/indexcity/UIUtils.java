package com.zenlelia.worldbuddy.view.indexcity;

import com.zenlelia.worldbuddy.utils.UiUtils;
import com.zenlelia.worldbuddy.view.MyApplication;

/**
 * dp to pixels for code that has no Context at hand (UiUtils.dip2px with the application).
 */
public class UIUtils {

    public static int dip2px(float dp) {
        return UiUtils.dip2px(MyApplication.getContext(), dp);
    }
}
