package com.zenlelia.worldbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import com.zenlelia.worldbuddy.utils.CacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import server.Backend;

/**
 * Starts the backend stand-in (stubs/server) in-process on a free port and points the JVM proxy
 * settings at it, so the app's requests to MyUrl's hosts reach it; afterwards stops it and clears
 * the settings. Use: {@code @Rule public final BackendRule server = new BackendRule();}
 * It also does the host's part that a device does for every installed app: the package gets its
 * signing certificate (the start, StartApp, and the tests run with it).
 */
public class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() throws IOException {
        backend = Backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
    }

    @Override
    protected void after() {
        stopServer();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The running server: its state (rows) can be read and set. */
    public Backend backend() {
        return backend;
    }

    /** Signs in as the seeded user with that id, storing in the app's cache what the login stores. */
    public void signIn(int uid) {
        Map<String, Object> user = backend.row("users", "u_id", uid);
        Context app = RuntimeEnvironment.getApplication();
        CacheUtils.putString(app, "token", (String) user.get("token"));
        CacheUtils.putString(app, "u_id", String.valueOf(uid));
        CacheUtils.putString(app, "u_type", (String) user.get("u_type"));
        CacheUtils.putString(app, "u_phone", (String) user.get("u_phone"));
        CacheUtils.putBoolean(app, "isLogin", true);
    }

    /** Takes the server down while the proxy still points at it: requests are refused, as with a server that is down. */
    public void stopServer() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        // Connections kept alive to this server are of no use to the next one.
        OkHttpUtils.getOkHttpClient().connectionPool().evictAll();
    }
}
