package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * The viewer's like, collect and follow state for a senior's page; 1 set, 0 not.
 */
public class FamousStatusBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int commentActivity;
        private int collection;
        private int follow;

        public int getCommentActivity() {
            return commentActivity;
        }

        public int getCollection() {
            return collection;
        }

        public int getFollow() {
            return follow;
        }
    }
}
