/*
 * Holds a list of ratings, each pairing the rater's avatar and nickname with th_con, th_time and
 * th_total as text.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** Ratings that riders gave a driver. */
public class EvaluateBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String u_img;
        private String u_nickname;
        private String th_con;
        private String th_time;
        /**
         * Kept as a string, so any sum or average over rows needs parsing each value first.
         */
        private String th_total;

        public String getU_img() {
            return u_img;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public String getTh_con() {
            return th_con;
        }

        public String getTh_time() {
            return th_time;
        }

        public String getTh_total() {
            return th_total;
        }
    }
}
