package com.zenlelia.worldbuddy.view.subscaleview;

import android.graphics.Bitmap;

/**
 * What a SubsamplingScaleImageView shows: here, an already decoded bitmap.
 */
public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A source for a decoded bitmap; the bitmap must not be null. */
    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
