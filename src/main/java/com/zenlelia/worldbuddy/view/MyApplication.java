package com.zenlelia.worldbuddy.view;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.OpenInstall;

import org.xutils.x;

/**
 * The application: keeps the application context and a handler on the main looper for the
 * classes that have no context of their own, and sets up the SDKs before any screen starts.
 */
public class MyApplication extends Application {

    public static final Handler gHANDLER = new Handler(Looper.getMainLooper());

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // DensityUtil.dip2px reads x.app(), which throws until this has run.
        x.Ext.init(this);
        OpenInstall.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
