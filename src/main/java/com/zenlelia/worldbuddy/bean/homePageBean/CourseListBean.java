package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class CourseListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            /** teacher name */
            private String title;
            /** image url */
            private String cover;
            private String mainlecture;
            private int play_number;
            private String breif;
            private String fecture;
            private String verb;
            private String mp4_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getMainlecture() {
                return mainlecture;
            }

            public void setMainlecture(String mainlecture) {
                this.mainlecture = mainlecture;
            }

            public int getPlay_number() {
                return play_number;
            }

            public void setPlay_number(int play_number) {
                this.play_number = play_number;
            }

            public String getBreif() {
                return breif;
            }

            public void setBreif(String breif) {
                this.breif = breif;
            }

            public String getFecture() {
                return fecture;
            }

            public void setFecture(String fecture) {
                this.fecture = fecture;
            }

            public String getVerb() {
                return verb;
            }

            public void setVerb(String verb) {
                this.verb = verb;
            }

            public String getMp4_url() {
                return mp4_url;
            }

            public void setMp4_url(String mp4_url) {
                this.mp4_url = mp4_url;
            }
        }
    }
}
