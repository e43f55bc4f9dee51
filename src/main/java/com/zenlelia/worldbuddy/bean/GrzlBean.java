package com.zenlelia.worldbuddy.bean;

/** Another user's public profile. */
public class GrzlBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

        public String getU_sex() {
            return u_sex;
        }

        public void setU_sex(String u_sex) {
            this.u_sex = u_sex;
        }
    }
}
