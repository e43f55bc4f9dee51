package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * Answer to placing an order: the new order's id.
 */
public class DzfwBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String or_id;

        public String getOr_id() {
            return or_id;
        }
    }
}
