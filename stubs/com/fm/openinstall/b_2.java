// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the answer of a wake-up decode
// started by the project's a_2: gives the listener the AppData (empty when the service has none) and,
// for a wake-up that came by a link, reports that link back through a_2.
package com.fm.openinstall;

import android.net.Uri;
import android.util.Log;

import com.fm.openinstall.a.ResultCallback;
import com.fm.openinstall.listener.AppWakeUpListener;

import org.json.JSONException;

public class b_2 implements ResultCallback {

    private final a_2 core;
    private final AppWakeUpListener listener;
    private final Uri uri;

    public b_2(a_2 core, AppWakeUpListener listener, Uri uri) {
        this.core = core;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void onResult(String data, Exception error) {
        if (error != null) {
            listener.onWakeUpFinish(null, error);
            return;
        }
        try {
            listener.onWakeUpFinish(c_2.toAppData(data), null);
        } catch (JSONException e) {
            Log.w("OpenInstall", "wake-up data is not JSON: " + data);
            listener.onWakeUpFinish(null, e);
        }
        if (uri != null) {
            core.a(uri);
        }
    }
}
