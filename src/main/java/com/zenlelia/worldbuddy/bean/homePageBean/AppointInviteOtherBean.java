/*
 * Models a list of records with int ids for the record, its class and a user, plus text for title,
 * position, end and type, all filled only by deserialization.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class AppointInviteOtherBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int class_id;
        /**
         * Primitive int, so a missing value reads as 0 rather than null.
         */
        private int user_id;
        private String title;
        private String position;
        private String end;
        private String type;

        public int getId() {
            return id;
        }

        public int getClass_id() {
            return class_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPosition() {
            return position;
        }

        public String getEnd() {
            return end;
        }

        public String getType() {
            return type;
        }
    }
}
