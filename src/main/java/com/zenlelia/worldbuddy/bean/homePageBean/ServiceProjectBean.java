/*
 * Holds a custom service's priced items under two data levels: the outer data object wraps the
 * actual list, so callers read getData().getData().
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * The priced items of a custom service.
 */
public class ServiceProjectBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Inner wrapper; its list is null if the reply sends no items.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * An int, so a missing id reads 0.
             */
            private int id;
            private String title;
            /** whole number as text */
            private String price;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
