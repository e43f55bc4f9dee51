package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** The cars offered for a chartered trip, one entry per car type. */
public class CustomCharterBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String car_id;
        private String car_type;
        private String car_desc;
        private String car_number;
        private String car_lugaae;
        private String lugaae_size;
        /** Price as the server formats it; it is shown and sent on unchanged. */
        private String car_price;

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
        }

        public String getCar_type() {
            return car_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public String getCar_desc() {
            return car_desc;
        }

        public void setCar_desc(String car_desc) {
            this.car_desc = car_desc;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getCar_lugaae() {
            return car_lugaae;
        }

        public void setCar_lugaae(String car_lugaae) {
            this.car_lugaae = car_lugaae;
        }

        public String getLugaae_size() {
            return lugaae_size;
        }

        public void setLugaae_size(String lugaae_size) {
            this.lugaae_size = lugaae_size;
        }

        public String getCar_price() {
            return car_price;
        }

        public void setCar_price(String car_price) {
            this.car_price = car_price;
        }
    }
}
