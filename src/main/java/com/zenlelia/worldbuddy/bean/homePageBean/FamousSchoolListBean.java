/*
 * Models a list of school entries nested as data.data, where each entry wraps an optional school
 * object with an int id, name, second name and logo. All of these have setters as well as getters,
 * so entries can be made or changed in code.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Schools for the school filter.
 */
public class FamousSchoolListBean {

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

            /** may be null */
            private SchoolInfoBean school_info;

            /**
             * Callers reach a name as getSchool_info().getS_name(), which throws
             * NullPointerException when this is null.
             */
            public SchoolInfoBean getSchool_info() {
                return school_info;
            }

            /**
             * Replacing the object is allowed, so an entry can gain or lose its school after
             * parsing.
             */
            public void setSchool_info(SchoolInfoBean school_info) {
                this.school_info = school_info;
            }

            public static class SchoolInfoBean {

                /**
                 * Primitive, so a missing id reads 0.
                 */
                private int s_id;
                private String s_name;
                /** second (English) name */
                private String s_named;
                /** image url */
                private String s_logo;

                public int getS_id() {
                    return s_id;
                }

                public void setS_id(int s_id) {
                    this.s_id = s_id;
                }

                public String getS_name() {
                    return s_name;
                }

                public void setS_name(String s_name) {
                    this.s_name = s_name;
                }

                public String getS_named() {
                    return s_named;
                }

                public void setS_named(String s_named) {
                    this.s_named = s_named;
                }

                public String getS_logo() {
                    return s_logo;
                }

                public void setS_logo(String s_logo) {
                    this.s_logo = s_logo;
                }
            }
        }
    }
}
