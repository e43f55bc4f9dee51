// Stand-in for OpenInstall (install/wake-up attribution SDK): result of decoding a wake-up.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public interface AppWakeUpListener {

    /** appData is set when error is null. */
    void onWakeUpFinish(AppData appData, Exception error);
}
