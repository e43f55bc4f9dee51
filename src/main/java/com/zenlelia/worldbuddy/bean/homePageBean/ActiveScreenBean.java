/*
 * Holds a response whose data object carries two lists, plain address strings and school entries.
 * The outer classes expose only getters, so their fields are set reflectively when the response is
 * parsed, never by code here.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.io.Serializable;
import java.util.List;

public class ActiveScreenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> address;
        /**
         * Elements have setters and are Serializable, so unlike the outer levels they can also be
         * built and filled by hand.
         */
        private List<SchoolBean> school;

        public List<String> getAddress() {
            return address;
        }

        public List<SchoolBean> getSchool() {
            return school;
        }

        /**
         * Carried in a Bundle as a list, so it is Serializable.
         */
        public static class SchoolBean implements Serializable {

            private String school;
            private String ename;

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public String getEname() {
                return ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }
        }
    }
}
