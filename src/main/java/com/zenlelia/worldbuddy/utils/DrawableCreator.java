/*
 * Downloads an image from a URL on a new background thread and decodes it into a Drawable. It
 * reports the outcome through an OnDrawableResult callback with one of two result codes. A lazily
 * created shared instance serves all callers.
 */
package com.zenlelia.worldbuddy.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

public class DrawableCreator {

    public static final int CONVERT_SUCCESS =0;
    public static final int CONVERT_FAIL =1;

    private OnDrawableResult onDrawableResult;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static DrawableCreator instance;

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

    /**
     * 实现这个回调接口即可获取转换得到的Drawable对象
     * */
    public interface OnDrawableResult{
        void onResult(int resCode, String resMsg, Object resData);
    }

    /**
     * Each call starts its own thread, and the callback runs on that thread rather than the UI
     * thread, so views must be updated by posting back to the main thread.
     */
    public void loadImageFromNetwork(@NonNull final String imageURL,
                                     @NonNull final OnDrawableResult onDrawableResult){
        new Thread(new Runnable() {
            public void run() {
                Drawable drawable = null;
                int resCode = CONVERT_FAIL;
                String resMsg = "convert failed";
                InputStream in = null;
                try {
                    in = new URL(imageURL).openStream();
                    drawable = Drawable.createFromStream
                            (in, "image.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Any open or decode failure leaves drawable null, so the callback gets
                // CONVERT_FAIL with null data.
                if(drawable != null){
                    resCode = CONVERT_SUCCESS;
                    resMsg = "convert success";
                }
                // 回调接口
                onDrawableResult.onResult(resCode,resMsg,drawable);
            }
        }, "Get Drawable").start();

    }

}
