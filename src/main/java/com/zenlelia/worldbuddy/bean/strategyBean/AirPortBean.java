package com.zenlelia.worldbuddy.bean.strategyBean;

/** One airport. c_name is its code. */
public class AirPortBean {

    private String c_name;
    private String a_name;
    private String a_named;

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getA_name() {
        return a_name;
    }

    public void setA_name(String a_name) {
        this.a_name = a_name;
    }

    public String getA_named() {
        return a_named;
    }

    public void setA_named(String a_named) {
        this.a_named = a_named;
    }
}
