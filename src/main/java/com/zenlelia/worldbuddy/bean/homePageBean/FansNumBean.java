/*
 * Wraps an int code beside a data object with one int count; missing ints read 0 and a missing
 * data object reads null.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

public class FansNumBean {

    /** 200 on success */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** number of fans */
        private int count;

        public int getCount() {
            return count;
        }
    }
}
