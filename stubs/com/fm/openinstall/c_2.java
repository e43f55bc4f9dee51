// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the answer of the install query
// started by the project's a_2: turns the service's data into AppData for the listener (empty AppData
// when there is none) and marks the first run as done.
package com.fm.openinstall;

import android.text.TextUtils;
import android.util.Log;

import com.fm.openinstall.a.ResultCallback;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 implements ResultCallback {

    private final a_2 core;
    private final AppInstallListener listener;

    public c_2(a_2 core, AppInstallListener listener) {
        this.core = core;
        this.listener = listener;
    }

    @Override
    public void onResult(String data, Exception error) {
        if (error != null) {
            listener.onInstallFinish(null, error);
            return;
        }
        core.c();
        try {
            listener.onInstallFinish(toAppData(data), null);
        } catch (JSONException e) {
            Log.w("OpenInstall", "install data is not JSON: " + data);
            listener.onInstallFinish(null, e);
        }
    }

    /**
     * The service's JSON ({"c": channel, "d": data}) as AppData; empty AppData for no data. "d" is
     * copied only when present and not JSON null.
     */
    static AppData toAppData(String data) throws JSONException {
        AppData appData = new AppData();
        if (TextUtils.isEmpty(data)) {
            return appData;
        }
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.has("c")) {
            appData.setChannel(jsonObject.optString("c"));
        }
        if (jsonObject.has("d") && !jsonObject.isNull("d")) {
            appData.setData(jsonObject.optString("d"));
        }
        return appData;
    }
}
