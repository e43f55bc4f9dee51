package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The driver's trips. */
public class RouteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String or_id;
        private String or_number;
        private String or_price;
        /** "0" not booked, "1" booked. */
        private String t_status;
        /** "0" waiting, "1" under way, "2" done. */
        private String status;
        private String meet;
        private String give;
        private String a_time;
        private List<ContactsBean> contacts;

        public String getOr_id() {
            return or_id;
        }

        public void setOr_id(String or_id) {
            this.or_id = or_id;
        }

        public String getOr_number() {
            return or_number;
        }

        public void setOr_number(String or_number) {
            this.or_number = or_number;
        }

        public String getOr_price() {
            return or_price;
        }

        public void setOr_price(String or_price) {
            this.or_price = or_price;
        }

        public String getT_status() {
            return t_status;
        }

        public void setT_status(String t_status) {
            this.t_status = t_status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMeet() {
            return meet;
        }

        public void setMeet(String meet) {
            this.meet = meet;
        }

        public String getGive() {
            return give;
        }

        public void setGive(String give) {
            this.give = give;
        }

        public String getA_time() {
            return a_time;
        }

        public void setA_time(String a_time) {
            this.a_time = a_time;
        }

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public void setContacts(List<ContactsBean> contacts) {
            this.contacts = contacts;
        }

        public static class ContactsBean {

            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
