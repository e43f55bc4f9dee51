package com.zenlelia.worldbuddy.bean.homePageBean;

public class ImageBean {

    /**
     * The home tab declares a list of these but never fills or reads it.
     */
    public static class DataBean {
    }
}
