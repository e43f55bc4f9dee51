/*
 * Models a banner response: an int code beside a data object that itself wraps the banner list, so
 * entries are reached through getData().getData().
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class BannerBean {

    /** 200 on success */
    private int code;
    /**
     * Either level may be null, so both need checks; code is primitive and reads 0 if missing.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int b_id;
            private String b_title;
            private String b_url;
            /** image url */
            private String b_img;

            public int getB_id() {
                return b_id;
            }

            public String getB_title() {
                return b_title;
            }

            public String getB_url() {
                return b_url;
            }

            public String getB_img() {
                return b_img;
            }
        }
    }
}
