/*
 * Holds the popular search words as a list of rows, each carrying only one name string, f_name.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Popular search words.
 */
public class SearchHotBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String f_name;

        public String getF_name() {
            return f_name;
        }
    }
}
