package com.zenlelia.worldbuddy.utils;

import android.util.Log;

/**
 * Log calls of the app in one place, so they can be switched off together.
 */
public class LogUtil {

    public static boolean isDebug = true;

    private static final String TAG = "worldbuddy";

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }
}
