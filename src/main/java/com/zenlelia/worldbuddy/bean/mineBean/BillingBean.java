package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** Rows of the driver's bill. */
public class BillingBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** "今天", "昨天" or a date label. */
        private String date;
        /** "yyyy-MM-dd HH:mm:ss". */
        private String bill_time;
        private String bill_money;
        private String f_name;
        /** Withdrawal review state: "0" pending, "1" rejected, "2" approved. */
        private String r_status;

        public String getDate() {
            return date;
        }

        public String getBill_time() {
            return bill_time;
        }

        public String getBill_money() {
            return bill_money;
        }

        public String getF_name() {
            return f_name;
        }

        public String getR_status() {
            return r_status;
        }
    }
}
