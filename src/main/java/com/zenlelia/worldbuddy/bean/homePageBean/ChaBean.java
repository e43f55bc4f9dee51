/*
 * Holds a page of records, each a time string and a phone string, plus a separate other object
 * with two totals.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * One page of invite records plus totals.
 */
public class ChaBean {

    private List<DataBean> data;
    private OtherBean other;

    public List<DataBean> getData() {
        return data;
    }

    public OtherBean getOther() {
        return other;
    }

    public static class DataBean {

        private String add_time;
        private String u_phone;

        public String getAdd_time() {
            return add_time;
        }

        public String getU_phone() {
            return u_phone;
        }
    }

    public static class OtherBean {

        /** number of people invited */
        private String count;
        /** reward earned */
        private int jl;

        /**
         * count arrives as text and jl as an int, so arithmetic on both needs
         * Integer.parseInt(getCount()), which throws on null or non-numeric text.
         */
        public String getCount() {
            return count;
        }

        public int getJl() {
            return jl;
        }
    }
}
