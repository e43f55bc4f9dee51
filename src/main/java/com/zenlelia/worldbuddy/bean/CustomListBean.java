/*
 * Holds the case list as a reply carries it: one DataBean per case, with id, title, text and image
 * path, all kept as strings and read through getters only.
 */
package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** The list of custom service cases. */
public class CustomListBean {

    /**
     * Stays null if the reply has no data, since nothing here sets a default list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String ma_id;
        private String ma_title;
        private String ma_content;
        /** Image URL of the case. */
        private String ma_path;

        public String getMa_id() {
            return ma_id;
        }

        public String getMa_title() {
            return ma_title;
        }

        public String getMa_content() {
            return ma_content;
        }

        public String getMa_path() {
            return ma_path;
        }
    }
}
