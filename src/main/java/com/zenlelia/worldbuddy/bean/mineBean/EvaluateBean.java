package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** Ratings that riders gave a driver. */
public class EvaluateBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String u_img;
        private String u_nickname;
        private String th_con;
        private String th_time;
        private String th_total;

        public String getU_img() {
            return u_img;
        }

        public void setU_img(String u_img) {
            this.u_img = u_img;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public void setU_nickname(String u_nickname) {
            this.u_nickname = u_nickname;
        }

        public String getTh_con() {
            return th_con;
        }

        public void setTh_con(String th_con) {
            this.th_con = th_con;
        }

        public String getTh_time() {
            return th_time;
        }

        public void setTh_time(String th_time) {
            this.th_time = th_time;
        }

        public String getTh_total() {
            return th_total;
        }

        public void setTh_total(String th_total) {
            this.th_total = th_total;
        }
    }
}
