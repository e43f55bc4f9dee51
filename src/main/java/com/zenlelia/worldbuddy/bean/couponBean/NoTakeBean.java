package com.zenlelia.worldbuddy.bean.couponBean;

import java.util.List;

/** Coupons not yet taken. */
public class NoTakeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /** Discount, e.g. "8" for 8 折. */
        private String co_price;
        private String co_number;
        private String start_time;
        private String end_time;

        public String getCo_price() {
            return co_price;
        }

        public void setCo_price(String co_price) {
            this.co_price = co_price;
        }

        public String getCo_number() {
            return co_number;
        }

        public void setCo_number(String co_number) {
            this.co_number = co_number;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
