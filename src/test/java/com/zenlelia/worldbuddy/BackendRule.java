package com.zenlelia.worldbuddy;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;

import java.io.IOException;

import server.Backend;

/**
 * Starts the backend stand-in (stubs/server) in-process on a free port and points the JVM proxy
 * settings at it, so the app's requests to MyUrl's hosts reach it; afterwards stops it and clears
 * the settings. Use: {@code @Rule public final BackendRule server = new BackendRule();}
 */
public class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() throws IOException {
        backend = Backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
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
