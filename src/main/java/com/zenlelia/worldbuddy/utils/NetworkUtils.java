/*
 * Sends HTTP GET requests through OkHttpUtils, passing the caller's URL, parameters and callback
 * to its request builder.
 */
package com.zenlelia.worldbuddy.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {
    public static final int SUCCESS = 200;

    /**
     * 网络请求
     * @param url
     * @param params
     * @param callback
     */
    public static void getDataFromUrl(@NonNull String url, @Nullable Map<String, String> params, @NonNull Callback<String> callback) {
        // A null params argument becomes an empty map, so params(...) never receives null.
        if (params == null) {
            params = new HashMap<>(1);
        }
        // A null or empty url sends nothing, and the callback is never called.
        if (!TextUtils.isEmpty(url)) {
            OkHttpUtils.get().url(url).params(params).build().execute(callback);
        }
    }

}
