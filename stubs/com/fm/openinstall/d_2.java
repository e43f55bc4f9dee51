// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the answer of a_2's report of a
// wake-up link: only logged.
package com.fm.openinstall;

import android.util.Log;

import com.fm.openinstall.a.ResultCallback;

public class d_2 implements ResultCallback {

    public d_2(a_2 core) {
    }

    @Override
    public void onResult(String data, Exception error) {
        if (error != null) {
            Log.w("OpenInstall", "wake-up report failed", error);
        } else if (com.fm.openinstall.f.b.a) {
            com.fm.openinstall.f.b.a("wake-up reported");
        }
    }
}
