/*
 * Holds the order reply: code, and data with the order number and price, both as text. If data is
 * absent, getData returns null even when code reads 200.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * Answer to placing a service order.
 */
public class OrderServiceBean {

    /** 200 on success */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** order number */
        private String or_number;
        private String price;

        public String getOr_number() {
            return or_number;
        }

        public String getPrice() {
            return price;
        }
    }
}
