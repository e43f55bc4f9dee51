// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the client of the attribution
// service. There is no such service here: every call is answered, on the main thread, with no data.
package com.fm.openinstall.a;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class f {

    private static final f INSTANCE = new f();

    private Handler main;

    public static f a() {
        return INSTANCE;
    }

    /** Init: logs the app key (no service to register with). */
    public synchronized void a(String appKey, Context context) {
        log("init, app key '%s'", appKey);
    }

    /** Reports a wake-up link. */
    public void a(String uri, ResultCallback callback) {
        log("report wake-up %s", uri);
        answer(callback);
    }

    /** Reports a registration. */
    public void a(ResultCallback callback) {
        log("report register");
        answer(callback);
    }

    /** Asks for the install's attribution, waiting at most waitMillis. */
    public void a(ResultCallback callback, long waitMillis) {
        log("decode install (wait %d ms)", waitMillis);
        answer(callback);
    }

    /** Asks for the attribution of a wake-up, from its link and/or the app-store hand-over info. */
    public void a(Uri uri, com.fm.openinstall.b.a handOver, ResultCallback callback) {
        log("decode wake-up %s %s", uri, handOver);
        answer(callback);
    }

    private void answer(final ResultCallback callback) {
        synchronized (this) {
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null, null);
            }
        });
    }

    private static void log(String format, Object... args) {
        if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a(format, args);
        }
    }
}
