/*
 * Holds five prepay values taken straight from the reply, all as strings and none nested under
 * data; timestamp stays text too, so nothing here converts it to a number.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

/**
 * WeChat prepay parameters, at the top level of the reply.
 */
public class PayNewBean {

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
