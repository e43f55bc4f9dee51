/*
 * Models a paged response nested as data.data, each row with an int id, title, school, address,
 * start and end time strings, content and image address. Nothing assigns the fields in Java, so
 * they are set only by deserialization.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Study-guidance activities, one page.
 */
public class LearningGuidanceBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * Primitive, so a missing id reads 0.
             */
            private int h_id;
            private String title;
            private String school;
            private String address;
            /**
             * Start and end are separate raw strings; nothing here keeps end after start, and
             * either may be null.
             */
            private String start_time;
            private String end_time;
            private String content;
            /** image url */
            private String img;

            public int getH_id() {
                return h_id;
            }

            public String getTitle() {
                return title;
            }

            public String getSchool() {
                return school;
            }

            public String getAddress() {
                return address;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
