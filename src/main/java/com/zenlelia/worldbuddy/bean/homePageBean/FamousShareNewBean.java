/*
 * Carries a page of article rows; each row has int ids, a title, an image, a time string and an
 * int like count, set only by deserialization and read through getters.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Articles, one page: data is the page object holding the rows in its own data.
 */
public class FamousShareNewBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * ra_id and u_id are independent ints that both read 0 if missing.
             */
            private int ra_id;
            /** author */
            private int u_id;
            private String ra_title;
            /** image url */
            private String ra_img;
            /**
             * Time is kept as raw text, with no parsing or format check.
             */
            private String ra_time;
            /** likes */
            private int ra_fabulous;

            public int getRa_id() {
                return ra_id;
            }

            public int getU_id() {
                return u_id;
            }

            public String getRa_title() {
                return ra_title;
            }

            public String getRa_img() {
                return ra_img;
            }

            public String getRa_time() {
                return ra_time;
            }

            public int getRa_fabulous() {
                return ra_fabulous;
            }
        }
    }
}
