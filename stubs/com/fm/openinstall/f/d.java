// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: boolean flags kept in the
// SDK's SharedPreferences.
package com.fm.openinstall.f;

import android.content.Context;

public class d {

    private static final String PREFS = "openinstall_flags";

    public static boolean b(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void a(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
