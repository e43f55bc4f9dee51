package com.zenlelia.worldbuddy.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * dp conversion and the file path behind a picked image's Uri.
 */
public class UiUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Absolute path of the image a Uri points to (file, media or document Uri), or null. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        File file = GetFileByUri.getFileByUri(context, uri);
        return file == null ? null : file.getAbsolutePath();
    }
}
