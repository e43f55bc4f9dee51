package com.zenlelia.worldbuddy.bean.mineBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's air-ticket orders. The member lists travel in Intents, so every class here is
 * Serializable.
 */
public class TicketListBean implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String order_number;
        private String price;
        /** 100 waiting for payment, 200 paid. */
        private int status;
        private TicketBean ticket;
        private List<MemberBean> member;

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public TicketBean getTicket() {
            return ticket;
        }

        public void setTicket(TicketBean ticket) {
            this.ticket = ticket;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        public void setMember(List<MemberBean> member) {
            this.member = member;
        }

        public static class TicketBean implements Serializable {

            private String flightnumber;
            private String start_place;
            private String end_place;
            private String start_date;
            private String end_date;

            public String getFlightnumber() {
                return flightnumber;
            }

            public void setFlightnumber(String flightnumber) {
                this.flightnumber = flightnumber;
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
        }

        /** A passenger. */
        public static class MemberBean implements Serializable {

            private String name;
            private String id_card_code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId_card_code() {
                return id_card_code;
            }

            public void setId_card_code(String id_card_code) {
                this.id_card_code = id_card_code;
            }
        }
    }
}
