// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: debug logging. a (the flag)
// turns it on; a(format, args) logs a String.format line.
package com.fm.openinstall.f;

import android.util.Log;

public class b {

    public static boolean a = false;

    public static void a(String format, Object... args) {
        Log.d("OpenInstall", args == null || args.length == 0 ? format : String.format(format, args));
    }
}
