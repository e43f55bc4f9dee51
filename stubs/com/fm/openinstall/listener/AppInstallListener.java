// Stand-in for OpenInstall (install/wake-up attribution SDK): result of the install query.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public interface AppInstallListener {

    /** appData is set when error is null. */
    void onInstallFinish(AppData appData, Exception error);
}
