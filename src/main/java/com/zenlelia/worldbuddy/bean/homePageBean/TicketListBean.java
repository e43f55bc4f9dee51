/*
 * Holds the flights offered for a route, with one row per flight giving its number, aircraft,
 * cabin, places, departure and arrival times, single and group prices, and counts.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Flights on offer for a route.
 */
public class TicketListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String flightnumber;
        /** aircraft */
        private String model;
        /** cabin class */
        private String cockpit;
        private String start_place;
        private String end_place;
        /** date, a space, then hh:mm:ss */
        private String start_date;
        /** date, a space, then hh:mm:ss */
        private String end_date;
        /**
         * Both prices stay as text, so any arithmetic on them needs parsing first.
         */
        private String price;
        private String group_price;
        /**
         * Both counts are ints and read 0 when the reply leaves them out; a reader cannot tell 0
         * from missing.
         */
        private int group_people_num;
        private int ticket_num;

        public int getId() {
            return id;
        }

        public String getFlightnumber() {
            return flightnumber;
        }

        public String getModel() {
            return model;
        }

        public String getCockpit() {
            return cockpit;
        }

        public String getStart_place() {
            return start_place;
        }

        public String getEnd_place() {
            return end_place;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getPrice() {
            return price;
        }

        public String getGroup_price() {
            return group_price;
        }

        public int getGroup_people_num() {
            return group_people_num;
        }

        public int getTicket_num() {
            return ticket_num;
        }
    }
}
