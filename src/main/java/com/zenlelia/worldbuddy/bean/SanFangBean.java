/*
 * Holds a response of data, msg, token, other and code as plain fields with getters and setters,
 * and the nested DataBean carries the user fields. None of the accessors check, convert or copy
 * anything, so each value comes back exactly as it was set, and unset fields are null.
 */
package com.zenlelia.worldbuddy.bean;

public class SanFangBean {

    /**
     * getData returns this same DataBean instance, so edits made through it also change this
     * object; it stays null until setData is called.
     */
    private DataBean data;
    private String msg;
    /**
     * token is stored as given; nothing here checks it for null or empty.
     */
    private String token;
    private String other;
    /**
     * code is a String here, so checks against it need equals rather than ==, and a null code must
     * be handled before equals is called on it.
     */
    private String code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Every field is a reference type, so any value that was never set reads as null rather than a
     * default number.
     */
    public static class DataBean {

        private String u_id;
        /**
         * Fields typed Object, such as u_name, accept a value of any type; readers must test the
         * type with instanceof before casting, or a wrong guess throws ClassCastException.
         */
        private Object u_name;
        private Object u_pdw;
        private String u_type;
        private String u_addtime;
        /**
         * u_sex is a String in this class, while UserInfoPublicBean in ArticleDetailsBean holds it
         * as an int, so a value can't be moved between them without converting it.
         */
        private String u_sex;
        private Object u_age;
        private Object u_birthday;
        private String u_nickname;
        private String u_img;
        private Object u_autograph;
        private Object u_phone;
        private Object u_urgent;
        private Object x_passport;
        private Object x_school;
        private Object x_grade;
        private Object x_major;

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public Object getU_name() {
            return u_name;
        }

        public void setU_name(Object u_name) {
            this.u_name = u_name;
        }

        public Object getU_pdw() {
            return u_pdw;
        }

        public void setU_pdw(Object u_pdw) {
            this.u_pdw = u_pdw;
        }

        public String getU_type() {
            return u_type;
        }

        public void setU_type(String u_type) {
            this.u_type = u_type;
        }

        public String getU_addtime() {
            return u_addtime;
        }

        public void setU_addtime(String u_addtime) {
            this.u_addtime = u_addtime;
        }

        public String getU_sex() {
            return u_sex;
        }

        public void setU_sex(String u_sex) {
            this.u_sex = u_sex;
        }

        public Object getU_age() {
            return u_age;
        }

        public void setU_age(Object u_age) {
            this.u_age = u_age;
        }

        public Object getU_birthday() {
            return u_birthday;
        }

        public void setU_birthday(Object u_birthday) {
            this.u_birthday = u_birthday;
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

        public Object getU_phone() {
            return u_phone;
        }

        public void setU_phone(Object u_phone) {
            this.u_phone = u_phone;
        }

        public Object getU_urgent() {
            return u_urgent;
        }

        public void setU_urgent(Object u_urgent) {
            this.u_urgent = u_urgent;
        }

        public Object getX_passport() {
            return x_passport;
        }

        public void setX_passport(Object x_passport) {
            this.x_passport = x_passport;
        }

        public Object getX_school() {
            return x_school;
        }

        public void setX_school(Object x_school) {
            this.x_school = x_school;
        }

        public Object getX_grade() {
            return x_grade;
        }

        public void setX_grade(Object x_grade) {
            this.x_grade = x_grade;
        }

        public Object getX_major() {
            return x_major;
        }

        public void setX_major(Object x_major) {
            this.x_major = x_major;
        }
    }
}
