package com.zenlelia.worldbuddy.bean;

/** The logged-in user's own profile; the reply names that object "token". */
public class PersonBean {

    private TokenBean token;

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public static class TokenBean {

        private String u_img;
        private String u_nickname;
        private String u_autograph;

        public String getU_img() {
            return u_img;
        }

        public void setU_img(String u_img) {
            this.u_img = u_img;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public void setU_nickname(String u_nickname) {
            this.u_nickname = u_nickname;
        }

        public String getU_autograph() {
            return u_autograph;
        }

        public void setU_autograph(String u_autograph) {
            this.u_autograph = u_autograph;
        }
    }
}
