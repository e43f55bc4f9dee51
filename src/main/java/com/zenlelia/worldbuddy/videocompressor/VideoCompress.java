/*
 * Copies the video at srcPath to destPath byte for byte on a new thread and reports through the
 * listener. onStart runs synchronously on the caller's thread. Progress percents and the final
 * onSuccess or onFail are posted to the main looper. The final call is posted to the same handler
 * after the last progress post, so it reaches the listener after every progress call.
 */
package com.zenlelia.worldbuddy.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for upload at "medium" size. No video codec is at hand, so the video
 * is written to destPath unchanged (no re-encoding), on a background thread; the listener hears
 * onStart at once and then onProgress (percent) and onSuccess or onFail on the main thread.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoMedium(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = copy(srcPath, destPath, main, listener);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompress").start();
    }

    private static boolean copy(String srcPath, String destPath, Handler main, final CompressListener listener) {
        File src = srcPath == null ? null : new File(srcPath);
        // A missing source, a source that is a directory, or a null destination fails at once
        // without touching the disk.
        if (src == null || !src.isFile() || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // At least 1, so an empty file cannot divide by zero; an empty file makes no progress call
        // at all.
        long total = Math.max(1, src.length());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // For example, with a 200000-byte file, after the first 65536-byte chunk the
                // percent is 65536 * 100 / 200000 = 32. Only a changed value is posted, which
                // keeps repeats off the main queue.
                final int percent = (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
            return true;
        } catch (Exception e) {
            // A half-written destination is removed, and the false result leads to onFail.
            dest.delete();
            return false;
        }
    }
}
