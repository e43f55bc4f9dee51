package com.zenlelia.worldbuddy.utils.cauchUtils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's own stored data: its databases and its cache folder.
 */
public class DataCleanManager {

    /** Deletes all databases of the app (/data/data/<package>/databases). */
    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /** Deletes what lies in the app's cache folder (/data/data/<package>/cache). */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
