package com.zenlelia.worldbuddy.utils;

import android.os.SystemClock;

/**
 * Guards against a button being tapped twice in a row (e.g. starting a payment twice).
 */
public class Utils {

    private static final long MIN_INTERVAL = 1000;
    private static long sLastClickTime;

    /** true when the previous accepted tap was less than a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
