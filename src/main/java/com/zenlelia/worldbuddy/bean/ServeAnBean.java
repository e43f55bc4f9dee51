package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** The service cases shown on the home page. */
public class ServeAnBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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

        public void setCase_id(String case_id) {
            this.case_id = case_id;
        }

        public String getCase_img() {
            return case_img;
        }

        public void setCase_img(String case_img) {
            this.case_img = case_img;
        }

        public String getTrip() {
            return trip;
        }

        public void setTrip(String trip) {
            this.trip = trip;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
