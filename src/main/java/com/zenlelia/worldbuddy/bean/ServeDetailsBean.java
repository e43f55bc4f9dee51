/*
 * Holds a case's title and time as strings. The time is kept as sent, with no date parsing.
 */
package com.zenlelia.worldbuddy.bean;

/** Details of one service case. */
public class ServeDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String case_title;
        private String case_time;

        public String getCase_title() {
            return case_title;
        }

        public String getCase_time() {
            return case_time;
        }
    }
}
