package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** The list of custom service cases. */
public class CustomListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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

        public void setMa_id(String ma_id) {
            this.ma_id = ma_id;
        }

        public String getMa_title() {
            return ma_title;
        }

        public void setMa_title(String ma_title) {
            this.ma_title = ma_title;
        }

        public String getMa_content() {
            return ma_content;
        }

        public void setMa_content(String ma_content) {
            this.ma_content = ma_content;
        }

        public String getMa_path() {
            return ma_path;
        }

        public void setMa_path(String ma_path) {
            this.ma_path = ma_path;
        }
    }
}
