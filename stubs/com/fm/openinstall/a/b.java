// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the stored wake-up state of
// this install (SharedPreferences): whether a wake-up waits to be decoded, and the app-store
// hand-over info (com.fm.openinstall.b.a) if one was left. Nothing here leaves either.
package com.fm.openinstall.a;

import android.content.Context;
import android.content.SharedPreferences;

public class b {

    private static final String PREFS = "openinstall_wakeup";
    private static final String KEY_PENDING = "pending";
    private static final String KEY_HAND_OVER = "hand_over";

    private static b instance;
    private final SharedPreferences prefs;

    private b(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Whether a wake-up waits to be decoded. */
    public boolean a() {
        return prefs.getBoolean(KEY_PENDING, false);
    }

    /** The app-store hand-over info, or null when there is none. */
    public com.fm.openinstall.b.a b() {
        String link = prefs.getString(KEY_HAND_OVER, null);
        return link == null ? null : new com.fm.openinstall.b.a(link);
    }

    /** Marks the waiting wake-up as taken (a decode is under way). */
    public void c() {
        prefs.edit().putBoolean(KEY_PENDING, false).remove(KEY_HAND_OVER).apply();
    }
}
