/*
 * Wraps one immutable name string and exposes it through CN, whose chinese() returns that same
 * name.
 */
package com.zenlelia.worldbuddy.view.cityList.bean;

import com.zenlelia.worldbuddy.view.cityList.cn.CN;

public class Contact implements CN {

    public final String name;

    public Contact(String name) {
        this.name = name;
    }

    @Override
    public String chinese() {
        return name;
    }
}
