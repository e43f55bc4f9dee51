// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the answer of a_2's
// registration report: only logged.
package com.fm.openinstall;

import android.util.Log;

import com.fm.openinstall.a.ResultCallback;

public class e_2 implements ResultCallback {

    public e_2(a_2 core) {
    }

    @Override
    public void onResult(String data, Exception error) {
        if (error != null) {
            Log.w("OpenInstall", "register report failed", error);
        } else if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("register reported");
        }
    }
}
