package com.zenlelia.worldbuddy.imageup.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.zenlelia.worldbuddy.R;

/**
 * Image loader handed to the image picker: loads local paths (or urls) with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    /** Kept to clear Glide's memory cache; not serialised with the loader. */
    private transient Context appContext;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        appContext = activity.getApplicationContext();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.defaul_picdrile)
                .error(R.drawable.defaul_picdrile)
                .centerCrop();
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(path).apply(options).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
