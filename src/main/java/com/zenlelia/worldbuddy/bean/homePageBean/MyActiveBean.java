/*
 * Joins a sign-up record, whose r_id identifies it, with the activity model giving the place,
 * school and start time. Every getter returns its field as stored, so a missing part comes back
 * null and a missing r_id reads 0.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

public class MyActiveBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private RecordBean record;
        private ModelBean model;

        public RecordBean getRecord() {
            return record;
        }

        public ModelBean getModel() {
            return model;
        }

        public static class RecordBean {

            private int r_id;

            public int getR_id() {
                return r_id;
            }
        }

        public static class ModelBean {

            private String address;
            private String school;
            private String start_time;

            public String getAddress() {
                return address;
            }

            public String getSchool() {
                return school;
            }

            public String getStart_time() {
                return start_time;
            }
        }
    }
}
