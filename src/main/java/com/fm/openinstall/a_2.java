/*
 * Binds a Context and app key to a set of helpers: the constructor registers both with f.a(), and
 * the public methods check launch intents, start wake-up or install-data requests with callback
 * objects, store effect points, and read or clear a stored first-launch flag. Both wake-up entry
 * points go through one private method, one passing the intent's data URI and the other a value
 * from b.a(context).b().
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fm.openinstall.a.b;
import com.fm.openinstall.a.f;
import com.fm.openinstall.b.a;
import com.fm.openinstall.f.d;
import com.fm.openinstall.f.e;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private Context context;

    public a_2(Context context, String appkey) {
        this.context = context;
        f.a().a(appkey, context);
    }

    /**
     * True only when the intent has a data URI and e.a accepts its host; a null intent or missing
     * data gives false.
     */
    public boolean a(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            return uri != null && e.a(uri.getHost());
        }
        return false;
    }

    /**
     * Unlike a(Intent), intent is not checked for null here, so callers must pass a non-null
     * intent.
     */
    public void a(Intent intent, AppWakeUpListener listener) {
        Uri uri = intent.getData();
        if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("decodeWakeUp");
        }
        a(uri, null, listener);
    }

    public void a(AppWakeUpListener listener) {
        if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("decodeWakeUpYYB");
        }
        a(null, b.a(this.context).b(), listener);
    }

    /**
     * A null URI is forwarded as a null string rather than dereferenced.
     */
    public void a(Uri uri) {
        f.a().a(uri == null ? null : uri.toString(), new d_2(this));
    }

    public boolean b(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // An intent carrying this extra set to true is rejected before any other test.
                if (bundle.getBoolean("openinstall_intent", false)) {
                    return false;
                }
                String key = bundle.getString(com.fm.openinstall.f.a.a);
                if (key != null) {
                    if (com.fm.openinstall.f.a.b.equalsIgnoreCase(key) || com.fm.openinstall.f.a.c.equalsIgnoreCase(key)) {
                        return true;
                    }
                }
            }
            String action = intent.getAction();
            Set<String> categories = intent.getCategories();
            // Launches other than from the launcher icon are checked for a pending wake-up
            return (action == null || categories == null || !action.equals("android.intent.action.MAIN") || !categories.contains("android.intent.category.LAUNCHER")) ? b.a(this.context).a() : false;
        }
        return false;
    }

    public void a() {
        f.a().a(new e_2(this));
    }

    public void a(AppInstallListener listener, long waitMillis) {
        f.a().a(new c_2(this, listener), waitMillis);
    }

    public void a(String point, long value) {
        if (com.fm.openinstall.f.b.a) {
            // The value is boxed to match the %d format argument; the log call runs only when the
            // flag is set.
            com.fm.openinstall.f.b.a("save effectPoint : (%s, %d)", point, Long.valueOf(value));
        }
        com.fm.openinstall.e.f.a(this.context).a(point, value);
    }

    /**
     * b.a(context).c() runs before the request is handed off with a b_2 callback that holds the
     * listener and the URI.
     */
    private void a(Uri uri, a yybInfo, AppWakeUpListener listener) {
        b.a(this.context).c();
        f.a().a(uri, yybInfo, new b_2(this, listener, uri));
    }

    /**
     * For {"c":"web","d":null} the channel becomes "web" and data stays unset because "d" is JSON
     * null; a null or empty string returns null, and malformed JSON throws JSONException.
     */
    private AppData a(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.has("c")) {
            appData.setChannel(jsonObject.optString("c"));
        }
        if (jsonObject.has("d") && !jsonObject.isNull("d")) {
            appData.setData(jsonObject.optString("d"));
        }
        return appData;
    }

    /**
     * Reads "FM_first" with default true, so it stays true until c() stores false.
     */
    public boolean b() {
        return d.b(this.context, "FM_first", true);
    }

    public void c() {
        d.a(this.context, "FM_first", false);
    }
}
