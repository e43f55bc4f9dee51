/*
 * Holds one item's details with a status and an int code. This class and both nested classes
 * implement Serializable, so the whole object graph, including DataBean and UserInfoPublicBean,
 * can be written by ObjectOutputStream and read back. The accessors only store and return values,
 * without checks or copies.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field makes copies serialized before the change fail to read back with
 * InvalidClassException.
 */
public class ArticleDetailsBean implements Serializable {

    private DataBean data;
    private String status;
    /**
     * code is an int, so an unset code reads as 0.
     */
    private int code;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    /**
     * DataBean must stay Serializable, because serializing the outer bean while data holds an
     * object that isn't serializable throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * The int fields, such as ra_id, read_num and ra_fabulous, default to 0 when unset, so 0
         * can't be told apart from a real zero.
         */
        private int ra_id;
        private String ra_title;
        private String ra_img;
        private String ra_content;
        private String ra_time;
        private int ra_type;
        private int ra_fabulous;
        private int is_show;
        private String ra_url;
        private int u_id;
        private int auditor_u_id;
        private int read_num;
        /**
         * Holds the nested user object; it is null when unset, and serialization handles a null
         * reference without error.
         */
        private UserInfoPublicBean user_info_public;

        public int getRa_id() {
            return ra_id;
        }

        public void setRa_id(int ra_id) {
            this.ra_id = ra_id;
        }

        public String getRa_title() {
            return ra_title;
        }

        public void setRa_title(String ra_title) {
            this.ra_title = ra_title;
        }

        public String getRa_img() {
            return ra_img;
        }

        public void setRa_img(String ra_img) {
            this.ra_img = ra_img;
        }

        public String getRa_content() {
            return ra_content;
        }

        public void setRa_content(String ra_content) {
            this.ra_content = ra_content;
        }

        public String getRa_time() {
            return ra_time;
        }

        public void setRa_time(String ra_time) {
            this.ra_time = ra_time;
        }

        public int getRa_type() {
            return ra_type;
        }

        public void setRa_type(int ra_type) {
            this.ra_type = ra_type;
        }

        public int getRa_fabulous() {
            return ra_fabulous;
        }

        public void setRa_fabulous(int ra_fabulous) {
            this.ra_fabulous = ra_fabulous;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public String getRa_url() {
            return ra_url;
        }

        public void setRa_url(String ra_url) {
            this.ra_url = ra_url;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public int getAuditor_u_id() {
            return auditor_u_id;
        }

        public void setAuditor_u_id(int auditor_u_id) {
            this.auditor_u_id = auditor_u_id;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public UserInfoPublicBean getUser_info_public() {
            return user_info_public;
        }

        public void setUser_info_public(UserInfoPublicBean user_info_public) {
            this.user_info_public = user_info_public;
        }

        /**
         * UserInfoPublicBean has the same Serializable requirement as DataBean, because it is
         * reachable from the outer bean through user_info_public.
         */
        public static class UserInfoPublicBean implements Serializable {

            private int u_id;
            /**
             * u_name and u_autograph are typed Object, so at serialization time whatever value
             * they hold must itself be Serializable or writing throws NotSerializableException;
             * readers must also check the type before casting.
             */
            private Object u_name;
            private String u_nickname;
            private String u_img;
            private Object u_autograph;
            /**
             * u_sex is an int here, whereas SanFangBean.DataBean and YueBanBean.DataBean keep it
             * as a String.
             */
            private int u_sex;

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public Object getU_name() {
                return u_name;
            }

            public void setU_name(Object u_name) {
                this.u_name = u_name;
            }

            public String getU_nickname() {
                return u_nickname;
            }

            public void setU_nickname(String u_nickname) {
                this.u_nickname = u_nickname;
            }

            public String getU_img() {
                return u_img;
            }

            public void setU_img(String u_img) {
                this.u_img = u_img;
            }

            public Object getU_autograph() {
                return u_autograph;
            }

            public void setU_autograph(Object u_autograph) {
                this.u_autograph = u_autograph;
            }

            public int getU_sex() {
                return u_sex;
            }

            public void setU_sex(int u_sex) {
                this.u_sex = u_sex;
            }
        }
    }
}
