// Stand-in for OpenInstall (install/wake-up attribution SDK), internal: the answer of one call to the
// attribution service (com.fm.openinstall.a.f): the data (JSON text, null when there is none) or an error.
package com.fm.openinstall.a;

public interface ResultCallback {

    void onResult(String data, Exception error);
}
