package com.zenlelia.worldbuddy.bean;

import java.util.List;

/** The cars offered for a chartered trip, one entry per car type. */
public class CustomCharterBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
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

        public String getCar_type() {
            return car_type;
        }

        public String getCar_desc() {
            return car_desc;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getCar_lugaae() {
            return car_lugaae;
        }

        public String getLugaae_size() {
            return lugaae_size;
        }

        public String getCar_price() {
            return car_price;
        }
    }
}
