/*
 * Wraps one int count under data; a missing count reads 0, a missing data object null.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

public class FamousFollowNumBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** number of followers */
        private int count;

        public int getCount() {
            return count;
        }
    }
}
