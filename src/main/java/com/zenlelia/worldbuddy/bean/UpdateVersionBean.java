package com.zenlelia.worldbuddy.bean;

/**
 * Reply of the version check. code 200 means the check ran; data.actcode then says what to do
 * (201: an update must be installed from data.url, 200: up to date).
 */
public class UpdateVersionBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int actcode;
        /** Download address of the new apk. */
        private String url;

        public int getActcode() {
            return actcode;
        }

        public String getUrl() {
            return url;
        }
    }
}
