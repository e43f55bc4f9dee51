/*
 * Holds a user's messaging identity: code, and a data object giving the app user id as an int, the
 * messaging user id as a string, and the display name, avatar and token.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * A user's instant-messaging identity and token.
 */
public class RongYunMessageBean {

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

        /**
         * Kept apart from userId; the two ids differ in type and are not linked here.
         */
        private int u_id;
        /** id in the messaging service */
        private String userId;
        private String u_nickname;
        /** avatar url */
        private String u_img;
        /** messaging-service token */
        private String token;

        public int getU_id() {
            return u_id;
        }

        public String getUserId() {
            return userId;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public String getU_img() {
            return u_img;
        }

        public String getToken() {
            return token;
        }
    }
}
