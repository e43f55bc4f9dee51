/*
 * Holds a list of users, each with id, name, avatar, age, a sex code, sign, home location,
 * coordinates as strings and a float distance. Every value is set by deserialization and read
 * through getters.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * People nearby who are open to meeting up.
 */
public class AppointTogetherBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int u_id;
        private String u_nickname;
        private String u_img;
        private int u_age;
        /** 1 male, 2 female */
        private int u_sex;
        private String constellation;
        private String from_location;
        /**
         * Coordinates come as text: math needs Double.parseDouble, which throws
         * NumberFormatException on malformed or empty text and NullPointerException on null.
         */
        private String latitude;
        private String longitude;
        /** distance in meters */
        private float m;

        public int getU_id() {
            return u_id;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public String getU_img() {
            return u_img;
        }

        public int getU_age() {
            return u_age;
        }

        public int getU_sex() {
            return u_sex;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getFrom_location() {
            return from_location;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        /**
         * A float keeps about seven significant digits, so 1234567.8 is stored as 1234567.75.
         */
        public float getM() {
            return m;
        }
    }
}
