package com.zenlelia.worldbuddy.bean;

/** Details of one custom service; only its price is read. */
public class CustomDelBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String ma_price;

        public String getMa_price() {
            return ma_price;
        }
    }
}
