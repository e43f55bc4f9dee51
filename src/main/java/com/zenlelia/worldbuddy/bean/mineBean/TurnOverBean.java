/*
 * Holds a parsed list of account turnover records. Each row has creation time, signed amount and
 * order number as text, plus an optional nested record whose only field is a name. Both classes
 * have getters and setters.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** Turnover records of the account. */
public class TurnOverBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String created_at;
        /** Signed amount, e.g. "12.50". */
        private String money;
        private String order_number;
        /** The kind of record; may be null. */
        private LxinfoBean lxinfo;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public LxinfoBean getLxinfo() {
            return lxinfo;
        }

        public void setLxinfo(LxinfoBean lxinfo) {
            this.lxinfo = lxinfo;
        }

        public static class LxinfoBean {

            private String f_name;

            public String getF_name() {
                return f_name;
            }

            public void setF_name(String f_name) {
                this.f_name = f_name;
            }
        }
    }
}
