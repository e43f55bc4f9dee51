package com.zenlelia.worldbuddy.utils;

import android.content.Context;

/**
 * Version name of the installed app, sent with the update check.
 */
public class PackageInfoUtils {

    public static String getPackageVersion(Context context) {
        return APKVersionCodeUtils.getVerName(context);
    }
}
