/*
 * Holds one parsed order under data rather than a list: the service id, image and name, plus the
 * order's price, number and add time, all as strings read through getters only.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

/** One service order. */
public class OrderDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String f_id;
        private String f_img;
        private String f_name;
        private String or_price;
        private String or_number;
        /**
         * The add time stays as text; no date parsing happens here.
         */
        private String or_addtime;

        public String getF_id() {
            return f_id;
        }

        public String getF_img() {
            return f_img;
        }

        public String getF_name() {
            return f_name;
        }

        public String getOr_price() {
            return or_price;
        }

        public String getOr_number() {
            return or_number;
        }

        public String getOr_addtime() {
            return or_addtime;
        }
    }
}
