// Stand-in for OpenInstall (install/wake-up attribution SDK): the public entry. It hands on to the
// project's own com.fm.openinstall.a_2, made by init(Context) with the app key from the manifest
// meta-data "com.openinstall.APP_KEY" (empty when absent). There is no attribution service here, so
// the listeners get empty AppData. Before init, getInstall reports an error, getWakeUp does nothing.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;

public class OpenInstall {

    private static final String TAG = "OpenInstall";
    private static final String APP_KEY_META = "com.openinstall.APP_KEY";
    private static final long INSTALL_WAIT_MILLIS = 10000L;

    private static a_2 sCore;

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCore = new a_2(app, readAppKey(app));
    }

    /** Asks for the attribution of this install; the answer comes to the listener on the main thread. */
    public static void getInstall(final AppInstallListener listener) {
        a_2 core = core();
        if (core == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallFinish(null, new IllegalStateException("OpenInstall.init was not called"));
                }
            });
            return;
        }
        core.a(listener, INSTALL_WAIT_MILLIS);
    }

    /**
     * Decodes the wake-up an intent carries (a wake-up link in its data); returns false, without
     * calling the listener, when the intent is no wake-up.
     */
    public static boolean getWakeUp(Intent intent, AppWakeUpListener listener) {
        a_2 core = core();
        if (core == null || !core.a(intent)) {
            return false;
        }
        core.a(intent, listener);
        return true;
    }

    /** Reports that the user registered. */
    public static void reportRegister() {
        a_2 core = core();
        if (core == null) {
            Log.w(TAG, "reportRegister before OpenInstall.init");
            return;
        }
        core.a();
    }

    private static synchronized a_2 core() {
        return sCore;
    }

    private static String readAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object key = meta == null ? null : meta.get(APP_KEY_META);
            return key == null ? "" : key.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
