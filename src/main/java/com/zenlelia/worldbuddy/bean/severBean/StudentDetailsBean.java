package com.zenlelia.worldbuddy.bean.severBean;

/** One service and its payment terms. */
public class StudentDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String f_price;
        private String f_type;
        /** "PAYABLE" or "NON PAYABLE". */
        private String pay;
        /** "D" details, "R" release. */
        private String mark;

        public String getF_price() {
            return f_price;
        }

        public String getF_type() {
            return f_type;
        }

        public String getPay() {
            return pay;
        }

        public String getMark() {
            return mark;
        }
    }
}
