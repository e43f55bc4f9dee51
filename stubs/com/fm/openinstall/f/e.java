// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: which link hosts are wake-up
// links (the service's own domain and its sub-domains).
package com.fm.openinstall.f;

public class e {

    private static final String DOMAIN = "openinstall.io";

    public static boolean a(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(java.util.Locale.US);
        return h.equals(DOMAIN) || h.endsWith("." + DOMAIN);
    }
}
