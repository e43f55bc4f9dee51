package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/**
 * System messages. (When there are none the reply's "other" says "没有消息"; the screen reads that
 * before parsing.)
 */
public class XiTongBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
