// Stand-in for OpenInstall (install/wake-up attribution SDK): a wake-up listener that gets only the
// successful results; an error is logged.
package com.fm.openinstall.listener;

import android.util.Log;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter implements AppWakeUpListener {

    @Override
    public void onWakeUpFinish(AppData appData, Exception error) {
        if (error == null) {
            onWakeUp(appData);
        } else {
            Log.w("OpenInstall", "getWakeUp failed", error);
        }
    }

    public abstract void onWakeUp(AppData appData);
}
