/*
 * Holds a parsed list of trips. Each row carries order id, number and price, a booking flag and a
 * progress code, three further strings and a list of contacts. Both codes are strings, so callers
 * test them with "1".equals(...) and not with ==. Every class has getters only.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The driver's trips. */
public class RouteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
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
        /**
         * Each trip holds its own contacts list of name and phone pairs. It stays null unless the
         * reply fills it.
         */
        private List<ContactsBean> contacts;

        public String getOr_id() {
            return or_id;
        }

        public String getOr_number() {
            return or_number;
        }

        public String getOr_price() {
            return or_price;
        }

        public String getT_status() {
            return t_status;
        }

        public String getStatus() {
            return status;
        }

        public String getMeet() {
            return meet;
        }

        public String getGive() {
            return give;
        }

        public String getA_time() {
            return a_time;
        }

        public List<ContactsBean> getContacts() {
            return contacts;
        }

        public static class ContactsBean {

            private String name;
            private String phone;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
