package com.zenlelia.worldbuddy.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves photos (e.g. a camera's bitmap) into the app's folder on external storage.
 */
public class FilesUtils {

    /** Folder of the saved photos: <external storage>/worldbuddy, made when missing. */
    public static File getSaveDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "worldbuddy");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the bitmap losslessly as <name>.png in the save folder. */
    public static File saveBitmap(Bitmap bitmap, String name) throws IOException {
        return write(bitmap, new File(getSaveDir(), name + ".png"), Bitmap.CompressFormat.PNG, 100);
    }

    /** Writes the bitmap as <name>.jpg (quality 90) in the save folder and returns that file. */
    public static File saveMyBitmap(Bitmap bitmap, String name) throws IOException {
        return write(bitmap, new File(getSaveDir(), name + ".jpg"), Bitmap.CompressFormat.JPEG, 90);
    }

    private static File write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("could not encode " + file);
            }
        }
        return file;
    }
}
