/*
 * Carries one profile as four strings: picture, nickname, signature and sex. There are no setters,
 * so only a reader that fills fields directly gives them values.
 */
package com.zenlelia.worldbuddy.bean;

/** Another user's public profile. */
public class GrzlBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String u_img;
        private String u_nickname;
        private String u_autograph;
        /** "1" male, "2" female. */
        private String u_sex;

        public String getU_img() {
            return u_img;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public String getU_autograph() {
            return u_autograph;
        }

        /**
         * Returns the code as a string, so compare it with string literals, not ints.
         */
        public String getU_sex() {
            return u_sex;
        }
    }
}
