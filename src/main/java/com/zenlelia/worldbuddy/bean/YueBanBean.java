/*
 * Holds a paged response made of an int msg, a token, an untyped code, a list of DataBean entries
 * and an OtherBean with count and page fields. Each class only stores and returns values through
 * getters and setters, with no checks or copies, so callers read data and other directly once the
 * object is filled.
 */
package com.zenlelia.worldbuddy.bean;

import java.util.List;

public class YueBanBean {

    private OtherBean other;
    /**
     * msg is an int here, unlike the String msg in SanFangBean, so an unset msg reads as 0 and
     * can't be told apart from a real 0.
     */
    private int msg;
    private String token;
    /**
     * code is typed Object, so it may hold any type; callers must check it with instanceof before
     * casting.
     */
    private Object code;
    private List<DataBean> data;

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }


    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing entries through it changes this
     * bean; it is null until setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All fields, including r_status and u_sex, are Strings, so comparing them needs equals, and
     * unset ones read as null.
     */
    public static class DataBean {
        private String r_id;
        private String u_id;
        private String r_school;
        private String r_flight;
        private String r_time;
        private String r_setout;
        private String r_arrive;
        private String r_desc;
        private String r_astrict;
        private String r_img;
        private String r_status;
        private String nickname;
        private String u_img;
        private String u_sex;
        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getR_school() {
            return r_school;
        }

        public void setR_school(String r_school) {
            this.r_school = r_school;
        }

        public String getR_flight() {
            return r_flight;
        }

        public void setR_flight(String r_flight) {
            this.r_flight = r_flight;
        }

        public String getR_time() {
            return r_time;
        }

        public void setR_time(String r_time) {
            this.r_time = r_time;
        }

        public String getR_setout() {
            return r_setout;
        }

        public void setR_setout(String r_setout) {
            this.r_setout = r_setout;
        }

        public String getR_arrive() {
            return r_arrive;
        }

        public void setR_arrive(String r_arrive) {
            this.r_arrive = r_arrive;
        }

        public String getR_desc() {
            return r_desc;
        }

        public void setR_desc(String r_desc) {
            this.r_desc = r_desc;
        }

        public String getR_astrict() {
            return r_astrict;
        }

        public void setR_astrict(String r_astrict) {
            this.r_astrict = r_astrict;
        }

        public String getR_img() {
            return r_img;
        }

        public void setR_img(String r_img) {
            this.r_img = r_img;
        }

        public String getR_status() {
            return r_status;
        }

        public void setR_status(String r_status) {
            this.r_status = r_status;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getU_img() {
            return u_img;
        }

        public void setU_img(String u_img) {
            this.u_img = u_img;
        }

        public String getU_sex() {
            return u_sex;
        }

        public void setU_sex(String u_sex) {
            this.u_sex = u_sex;
        }
    }

    /**
     * count is a String while currentpage and countpage are ints, so count needs parsing before
     * arithmetic: Integer.parseInt("12") gives 12, and a non-numeric count throws
     * NumberFormatException.
     */
    public static class OtherBean {
        private String count;
        /**
         * Unset page fields read as 0, so a page value of 0 can't be told apart from one that was
         * never set.
         */
        private int currentpage;
        private int countpage;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getCurrentpage() {
            return currentpage;
        }

        public void setCurrentpage(int currentpage) {
            this.currentpage = currentpage;
        }

        public int getCountpage() {
            return countpage;
        }

        public void setCountpage(int countpage) {
            this.countpage = countpage;
        }
    }
}
