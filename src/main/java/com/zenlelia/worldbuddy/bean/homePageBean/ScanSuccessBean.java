/*
 * Holds the scan reply: a name, email and phone, plus the count of people signed in and the total
 * number of places.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * Answer to scanning an activity's sign-in code.
 */
public class ScanSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String email;
        private String phone;
        /** people signed in so far */
        private int num;
        /** places in total */
        private int maxnum;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public int getNum() {
            return num;
        }

        public int getMaxnum() {
            return maxnum;
        }
    }
}
