/*
 * Holds one parsed article under data: its title and its time, both as strings read through
 * getters.
 */
package com.zenlelia.worldbuddy.bean.strategyBean;

/** One article. */
public class NewsAndBigBrotherBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String ra_title;
        private String ra_time;

        public String getRa_title() {
            return ra_title;
        }

        public String getRa_time() {
            return ra_time;
        }
    }
}
