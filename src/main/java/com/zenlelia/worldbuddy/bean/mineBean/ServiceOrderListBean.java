/*
 * Holds a parsed list of entrance-service orders. Each row has the order number, name and price as
 * text, a numeric status, two ints, contact and travel details, start, end and creation times, and
 * a list of item titles. Every class exposes getters only.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** The user's entrance-service orders. */
public class ServiceOrderListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String or_number;
        private String name;
        /**
         * price is text while status, fun and num are ints, so the parser must get numbers for
         * those three, and callers must parse price before any arithmetic.
         */
        private String price;
        /** 300 waiting for payment, 400 paid. */
        private int status;
        private int fun;
        private int num;
        private String onename;
        private String toname;
        private String phone;
        private String email;
        private String flight;
        private String airport;
        private String school;
        /**
         * All three times stay as strings; nothing here orders or compares them.
         */
        private String start_time;
        private String end_time;
        private String created_at;
        /** The service items of the order. */
        private List<ItemBean> item;

        public String getOr_number() {
            return or_number;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getFun() {
            return fun;
        }

        public int getNum() {
            return num;
        }

        public String getOnename() {
            return onename;
        }

        public String getToname() {
            return toname;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getFlight() {
            return flight;
        }

        public String getAirport() {
            return airport;
        }

        public String getSchool() {
            return school;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
