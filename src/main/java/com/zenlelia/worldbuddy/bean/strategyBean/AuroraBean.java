/*
 * Holds a parsed event reply: an int code plus a single DataBean with title, image URL, address
 * and start time.
 */
package com.zenlelia.worldbuddy.bean.strategyBean;

/** An event to sign up for. */
public class AuroraBean {

    /**
     * code sits beside data at the top level, so callers can check it before reading data.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        /** The URL of the event's image. */
        private String content;
        private String address;
        private String start_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getStart_time() {
            return start_time;
        }
    }
}
