package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Home-page articles, grouped: data is a list of groups, each a list of articles.
 */
public class MainArticleBean {

    /** 200 on success */
    private int code;
    private List<List<DataBean>> data;

    public int getCode() {
        return code;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean {

        private int news_id;
        /** group title */
        private String title;
        private String ra_title;
        private String img;
        private int read_num;
        /** date, then a space, then the time */
        private String created_at;

        public int getNews_id() {
            return news_id;
        }

        public String getTitle() {
            return title;
        }

        public String getRa_title() {
            return ra_title;
        }

        public String getImg() {
            return img;
        }

        public int getRead_num() {
            return read_num;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
