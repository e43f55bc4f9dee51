package com.zenlelia.worldbuddy.utils;

import android.app.Activity;

/**
 * A dialog to pick a date only (e.g. a birth date); "设置" writes it into the given field as
 * "yyyy-MM-dd". Otherwise as DateTimeDialogUtil.
 */
public class DateTimePickDialogUtil extends DateTimeDialogUtil {

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        super(activity, initDateTime, false);
    }
}
