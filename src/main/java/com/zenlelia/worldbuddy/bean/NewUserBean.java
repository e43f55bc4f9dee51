/*
 * Holds the login result: a status code and, under data, the user's numeric id and token, read
 * only through getters.
 */
package com.zenlelia.worldbuddy.bean;

/** Login reply: code 200 carries the user's id and token. */
public class NewUserBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int here, while other beans keep the user id as a string.
         */
        private int u_id;
        private String token;

        public int getU_id() {
            return u_id;
        }

        public String getToken() {
            return token;
        }
    }
}
