/*
 * Holds a reply whose data is a single string, not an object.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

public class Yaoqinghy {

    /** invitation picture url */
    private String data;

    public String getData() {
        return data;
    }
}
