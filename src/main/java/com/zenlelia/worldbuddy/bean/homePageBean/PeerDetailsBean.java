/*
 * Groups two row types for a travel-mate post: UserlistBean for one liker and OtherBean for one
 * comment. Unlike most beans here, both have setters, so rows can be built or changed in code as
 * well as read, and every id in them is a String rather than an int. The outer classes hold no
 * fields and only give the rows a namespace.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * A travel-mate post's rows: its likers (DataBean.UserlistBean) and its comments (OtherBean);
 * callers only use these row types.
 */
public class PeerDetailsBean {

    public static class DataBean {

        /**
         * One liker, with the id as text and the nickname to show.
         */
        public static class UserlistBean {

            private String u_id;
            private String u_nickname;

            public String getU_id() {
                return u_id;
            }

            public void setU_id(String u_id) {
                this.u_id = u_id;
            }

            public String getU_nickname() {
                return u_nickname;
            }

            public void setU_nickname(String u_nickname) {
                this.u_nickname = u_nickname;
            }
        }
    }

    /**
     * One comment row; art_id, put_id and reply_id are raw strings, so comparing them with int ids
     * needs a conversion first.
     */
    public static class OtherBean {

        private String art_id;
        /** id of the commenter */
        private String put;
        private String put_id;
        /** commenter avatar url */
        private String put_img;
        private String reply_id;
        private String com_content;
        /**
         * Stored exactly as received; no date parsing happens here.
         */
        private String add_time;

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public String getPut() {
            return put;
        }

        public void setPut(String put) {
            this.put = put;
        }

        public String getPut_id() {
            return put_id;
        }

        public void setPut_id(String put_id) {
            this.put_id = put_id;
        }

        public String getPut_img() {
            return put_img;
        }

        public void setPut_img(String put_img) {
            this.put_img = put_img;
        }

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public String getCom_content() {
            return com_content;
        }

        public void setCom_content(String com_content) {
            this.com_content = com_content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
