/*
 * Holds a parsed list of air-ticket orders. Each row has an order number, price, int status, one
 * flight record and a list of passengers. All classes here implement Serializable, so a row can be
 * written out as a whole.
 */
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

    /**
     * Serializing a row also serializes its ticket and every member in its list. If any nested
     * class dropped Serializable, writing would fail with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String order_number;
        private String price;
        /** 100 waiting for payment, 200 paid. */
        private int status;
        /**
         * One order has exactly one flight record: start and end place and date, all kept as text.
         */
        private TicketBean ticket;
        /**
         * Several passengers can share one order, and each contributes a name and an id code.
         */
        private List<MemberBean> member;

        public String getOrder_number() {
            return order_number;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public TicketBean getTicket() {
            return ticket;
        }

        public List<MemberBean> getMember() {
            return member;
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
        }

        /** A passenger. */
        public static class MemberBean implements Serializable {

            private String name;
            private String id_card_code;

            public String getName() {
                return name;
            }

            public String getId_card_code() {
                return id_card_code;
            }
        }
    }
}
