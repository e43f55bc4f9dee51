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

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private int ra_id;
            /** author */
            private int u_id;
            private String ra_title;
            /** image url */
            private String ra_img;
            private String ra_time;
            /** likes */
            private int ra_fabulous;

            public int getRa_id() {
                return ra_id;
            }

            public void setRa_id(int ra_id) {
                this.ra_id = ra_id;
            }

            public int getU_id() {
                return u_id;
            }

            public void setU_id(int u_id) {
                this.u_id = u_id;
            }

            public String getRa_title() {
                return ra_title;
            }

            public void setRa_title(String ra_title) {
                this.ra_title = ra_title;
            }

            public String getRa_img() {
                return ra_img;
            }

            public void setRa_img(String ra_img) {
                this.ra_img = ra_img;
            }

            public String getRa_time() {
                return ra_time;
            }

            public void setRa_time(String ra_time) {
                this.ra_time = ra_time;
            }

            public int getRa_fabulous() {
                return ra_fabulous;
            }

            public void setRa_fabulous(int ra_fabulous) {
                this.ra_fabulous = ra_fabulous;
            }
        }
    }
}
