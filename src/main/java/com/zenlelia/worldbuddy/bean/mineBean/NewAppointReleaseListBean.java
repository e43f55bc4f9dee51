/*
 * Holds a parsed list of released appointments. Each DataBean row carries its id, category code,
 * sex restriction, owner, image, title, place, text, payment code and two time strings, with a
 * getter and a setter for each field. The codes stay as raw int or String values, so callers
 * compare them against the documented numbers themselves.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The appointments the user released. */
public class NewAppointReleaseListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /** 1 to 7 a fixed category, 8 a category named by title. */
        private int class_id;
        /** 0 anyone, 1 men only, 2 women only. */
        private int sex;
        /**
         * user_id is a String while id and class_id are ints, so matching it against an int user
         * id needs a conversion first.
         */
        private String user_id;
        private String img;
        private String title;
        private String position;
        private String content;
        /** "1" you pay, "2" I pay, "3" split. */
        private String payment;
        /**
         * Both times stay as text; nothing in this class parses them into dates or checks their
         * format.
         */
        private String start_time;
        private String created_at;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
