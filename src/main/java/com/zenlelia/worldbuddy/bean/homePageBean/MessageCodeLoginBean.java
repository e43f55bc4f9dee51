/*
 * Holds the reply to a text-code login: a status code and, inside data, the user id and token,
 * which are read only after code is checked.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * Answer to logging in with a text-message code.
 */
public class MessageCodeLoginBean {

    /** 200 on success */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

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
