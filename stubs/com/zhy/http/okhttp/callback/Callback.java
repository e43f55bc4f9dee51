// Stand-in for okhttputils (com.zhy, early callback API): the result callback. parseNetworkResponse runs
// on okhttp's thread; onResponse, onError and inProgress run on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns a 2xx reply into the result; throwing reports onError. Called off the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);

    /** Download progress: fraction 0..1, bytes so far, total bytes (-1 when unknown). */
    public void inProgress(float progress, long current, long total) {
    }
}
