// Stand-in for OpenInstall (install/wake-up attribution SDK): an install listener that gets only the
// successful results; an error is logged.
package com.fm.openinstall.listener;

import android.util.Log;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter implements AppInstallListener {

    @Override
    public void onInstallFinish(AppData appData, Exception error) {
        if (error == null) {
            onInstall(appData);
        } else {
            Log.w("OpenInstall", "getInstall failed", error);
        }
    }

    public abstract void onInstall(AppData appData);
}
