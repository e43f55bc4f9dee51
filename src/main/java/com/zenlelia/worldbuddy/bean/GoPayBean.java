package com.zenlelia.worldbuddy.bean;

/** WeChat prepay reply. msg is an int here and 200 means the data can be handed to WeChat. */
public class GoPayBean {

    private int msg;
    private DataBean data;

    public int getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /** Signed prepay fields; they go into the pay request unchanged. */
    public static class DataBean {

        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
