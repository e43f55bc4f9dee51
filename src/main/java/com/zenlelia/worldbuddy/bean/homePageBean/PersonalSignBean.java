package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * The activities the user signed up for.
 */
public class PersonalSignBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int h_id;
        private String title;
        private String school;
        private String address;
        /** date, a space, then the time */
        private String start_time;
        /** date, a space, then the time */
        private String end_time;

        public int getH_id() {
            return h_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSchool() {
            return school;
        }

        public String getAddress() {
            return address;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
