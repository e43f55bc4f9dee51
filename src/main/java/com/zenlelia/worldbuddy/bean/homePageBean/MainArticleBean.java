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

    public void setCode(int code) {
        this.code = code;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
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

        public void setNews_id(int news_id) {
            this.news_id = news_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRa_title() {
            return ra_title;
        }

        public void setRa_title(String ra_title) {
            this.ra_title = ra_title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
