/*
 * Reads the user's own picture, nickname and signature from the object the reply calls token; the
 * class has getters only.
 */
package com.zenlelia.worldbuddy.bean;

/** The logged-in user's own profile; the reply names that object "token". */
public class PersonBean {

    /**
     * Holds profile fields, not a login token string, despite its name.
     */
    private TokenBean token;

    public TokenBean getToken() {
        return token;
    }

    public static class TokenBean {

        private String u_img;
        private String u_nickname;
        private String u_autograph;

        public String getU_img() {
            return u_img;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public String getU_autograph() {
            return u_autograph;
        }
    }
}
