// Stand-in for okhttputils (com.zhy, early callback API): what the GET and POST builders share.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder {

    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected void putParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public abstract RequestCall build();
}
