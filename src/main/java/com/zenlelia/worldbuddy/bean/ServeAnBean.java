package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** The service cases shown on the home page. */
public class ServeAnBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String case_id;
        private String case_img;
        private String trip;
        /** Number of students in the case. */
        private String number;

        public String getCase_id() {
            return case_id;
        }

        public String getCase_img() {
            return case_img;
        }

        public String getTrip() {
            return trip;
        }

        public String getNumber() {
            return number;
        }
    }
}
