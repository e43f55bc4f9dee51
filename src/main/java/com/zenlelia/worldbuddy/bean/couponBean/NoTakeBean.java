/*
 * Lists untaken coupons, each with its discount, count and validity window. Every value, the dates
 * included, stays a string as sent, so comparing dates or amounts needs parsing first.
 */
package com.zenlelia.worldbuddy.bean.couponBean;

import java.util.List;

/** Coupons not yet taken. */
public class NoTakeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** Discount, e.g. "8" for 8 折. */
        private String co_price;
        /**
         * Count as text; parse it before doing arithmetic.
         */
        private String co_number;
        private String start_time;
        private String end_time;

        public String getCo_price() {
            return co_price;
        }

        public String getCo_number() {
            return co_number;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
