package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * Answer to placing a service order.
 */
public class OrderServiceBean {

    /** 200 on success */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /** order number */
        private String or_number;
        private String price;

        public String getOr_number() {
            return or_number;
        }

        public void setOr_number(String or_number) {
            this.or_number = or_number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
