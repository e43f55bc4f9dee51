package com.zenlelia.worldbuddy.bean.mineBean;

/** One service order. */
public class OrderDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String f_id;
        private String f_img;
        private String f_name;
        private String or_price;
        private String or_number;
        private String or_addtime;

        public String getF_id() {
            return f_id;
        }

        public void setF_id(String f_id) {
            this.f_id = f_id;
        }

        public String getF_img() {
            return f_img;
        }

        public void setF_img(String f_img) {
            this.f_img = f_img;
        }

        public String getF_name() {
            return f_name;
        }

        public void setF_name(String f_name) {
            this.f_name = f_name;
        }

        public String getOr_price() {
            return or_price;
        }

        public void setOr_price(String or_price) {
            this.or_price = or_price;
        }

        public String getOr_number() {
            return or_number;
        }

        public void setOr_number(String or_number) {
            this.or_number = or_number;
        }

        public String getOr_addtime() {
            return or_addtime;
        }

        public void setOr_addtime(String or_addtime) {
            this.or_addtime = or_addtime;
        }
    }
}
