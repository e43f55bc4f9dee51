/*
 * Holds a parsed list of service orders. Each row has an order id, service image and name, price
 * and status, all as strings read through getters only.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The user's service orders. */
public class OrderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String or_id;
        private String f_img;
        private String f_name;
        /**
         * Price and status are strings, so any sum or numeric comparison needs the caller to parse
         * them first.
         */
        private String or_price;
        private String status;

        public String getOr_id() {
            return or_id;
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

        public String getStatus() {
            return status;
        }
    }
}
