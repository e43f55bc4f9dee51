package com.zenlelia.worldbuddy.bean.strategyBean;

/** Alipay order reply: data is the signed order string, passed to Alipay as it is. */
public class PayBean {

    private String data;

    public String getData() {
        return data;
    }
}
