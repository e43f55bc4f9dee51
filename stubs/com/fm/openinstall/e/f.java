// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: effect points (named counters
// the app reports), summed in SharedPreferences until sent; nothing sends them here.
package com.fm.openinstall.e;

import android.content.Context;
import android.content.SharedPreferences;

public class f {

    private static final String PREFS = "openinstall_effect_points";
    private static f instance;
    private final SharedPreferences prefs;

    private f(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized f a(Context context) {
        if (instance == null) {
            instance = new f(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Adds value to the point's total. */
    public synchronized void a(String point, long value) {
        prefs.edit().putLong(point, prefs.getLong(point, 0L) + value).apply();
    }
}
