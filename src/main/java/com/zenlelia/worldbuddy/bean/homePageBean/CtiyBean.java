package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Departure cities: a name and a second name shown under it.
 */
public class CtiyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String c_name;
        private String c_named;

        public String getC_name() {
            return c_name;
        }

        public String getC_named() {
            return c_named;
        }
    }
}
