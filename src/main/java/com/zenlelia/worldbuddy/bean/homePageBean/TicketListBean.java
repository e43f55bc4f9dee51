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

    public void setData(List<DataBean> data) {
        this.data = data;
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
        private String price;
        private String group_price;
        private int group_people_num;
        private int ticket_num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFlightnumber() {
            return flightnumber;
        }

        public void setFlightnumber(String flightnumber) {
            this.flightnumber = flightnumber;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getCockpit() {
            return cockpit;
        }

        public void setCockpit(String cockpit) {
            this.cockpit = cockpit;
        }

        public String getStart_place() {
            return start_place;
        }

        public void setStart_place(String start_place) {
            this.start_place = start_place;
        }

        public String getEnd_place() {
            return end_place;
        }

        public void setEnd_place(String end_place) {
            this.end_place = end_place;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGroup_price() {
            return group_price;
        }

        public void setGroup_price(String group_price) {
            this.group_price = group_price;
        }

        public int getGroup_people_num() {
            return group_people_num;
        }

        public void setGroup_people_num(int group_people_num) {
            this.group_people_num = group_people_num;
        }

        public int getTicket_num() {
            return ticket_num;
        }

        public void setTicket_num(int ticket_num) {
            this.ticket_num = ticket_num;
        }
    }
}
