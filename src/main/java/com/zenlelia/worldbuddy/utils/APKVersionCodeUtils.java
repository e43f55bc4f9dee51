package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, from the package manager.
 */
public class APKVersionCodeUtils {

    /** versionName of the app, or "" when the package manager does not know it. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
