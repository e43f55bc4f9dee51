package com.zenlelia.worldbuddy.bean.homePageBean;

public class InvitationBean {

    /** invitation page url, shared to WeChat */
    private String data;

    public String getData() {
        return data;
    }
}
