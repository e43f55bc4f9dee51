/*
 * Holds one airport as three strings, a code and two names, read through getters only.
 */
package com.zenlelia.worldbuddy.bean.strategyBean;

/** One airport. c_name is its code. */
public class AirPortBean {

    private String c_name;
    private String a_name;
    private String a_named;

    public String getC_name() {
        return c_name;
    }

    public String getA_name() {
        return a_name;
    }

    public String getA_named() {
        return a_named;
    }
}
