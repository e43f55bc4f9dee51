/*
 * Holds a search result list with one row per service: its id, name, type, image, price and usage
 * count. Each getter returns its field unchanged, and a row missing a string field returns null
 * for it.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Services matching a search.
 */
public class SearchDetailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String f_id;
        private String f_name;
        private String f_type;
        /** image url */
        private String f_img;
        /**
         * Price stays text, as does the id, while only f_number is an int, so a missing f_number
         * reads 0.
         */
        private String f_price;
        /** how many people used the service */
        private int f_number;

        public String getF_id() {
            return f_id;
        }

        public String getF_name() {
            return f_name;
        }

        public String getF_type() {
            return f_type;
        }

        public String getF_img() {
            return f_img;
        }

        public String getF_price() {
            return f_price;
        }

        public int getF_number() {
            return f_number;
        }
    }
}
