/*
 * Models a course list response nested twice, data holding an object whose own data is the list.
 * Each entry has text fields, a play count and an mp4 address, all set only by deserialization.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class CourseListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The extra level means a missing outer object and a missing inner list both show up as null,
     * at different getters.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /** teacher name */
            private String title;
            /** image url */
            private String cover;
            private String mainlecture;
            /**
             * Primitive, so a missing count shows as 0 plays rather than failing.
             */
            private int play_number;
            private String breif;
            private String fecture;
            private String verb;
            private String mp4_url;

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getMainlecture() {
                return mainlecture;
            }

            public int getPlay_number() {
                return play_number;
            }

            public String getBreif() {
                return breif;
            }

            public String getFecture() {
                return fecture;
            }

            public String getVerb() {
                return verb;
            }

            public String getMp4_url() {
                return mp4_url;
            }
        }
    }
}
