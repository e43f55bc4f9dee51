/*
 * Decodes an image fetched from a URL into a Drawable on a new background thread and reports the
 * outcome through the supplied callback. A lazily created shared instance is the access point. The
 * callback runs on that background thread and gets code 0 with the drawable, or code 1 with null.
 */
package com.baiiu.filter.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DrawableCreator {
    public static final int CONVERT_FAIL = 1;
    public static final int CONVERT_SUCCESS = 0;
    private static volatile DrawableCreator instance = null;
    private OnDrawableResult onDrawableResult;

    public interface OnDrawableResult {
        void onResult(int code, String message, Object drawable);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under the lock stops two threads from each creating one.
     */
    public static DrawableCreator getInstance() {
        if (instance == null) {
            synchronized (DrawableCreator.class) {
                if (instance == null) {
                    instance = new DrawableCreator();
                }
            }
        }
        return instance;
    }

    public void loadImageFromNetwork(@NonNull final String imageURL, @NonNull final OnDrawableResult onDrawableResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drawable d = null;
                // Starts at the CONVERT_FAIL value and switches to success only if decoding
                // produced a non-null drawable.
                int code = 1;
                String message = "convert failed";
                InputStream is = null;
                try {
                    is = new URL(imageURL).openStream();
                    d = Drawable.createFromStream(is, "image.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (d != null) {
                    code = 0;
                    message = "convert success";
                }
                // Any exception from opening or decoding is printed and ends up here as a failure
                // result, never thrown to the caller.
                onDrawableResult.onResult(code, message, d);
            }
        }, "Get Drawable").start();
    }
}
