package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the app (token, u_id, login state, cached JSON of pages ...), kept in
 * one SharedPreferences file.
 */
public class CacheUtils {

    private static final String NAME = "worldbuddy";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The value saved under key, or false when none was saved. */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** The value saved under key, or "" when none was saved. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** Removes everything saved (sign-out): token, user ids, flags and cached pages. */
    public static void cleanData(Context context) {
        sp(context).edit().clear().apply();
    }
}
