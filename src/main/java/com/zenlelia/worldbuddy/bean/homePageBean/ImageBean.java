package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class ImageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The home tab declares a list of these but never fills or reads it.
     */
    public static class DataBean {
    }
}
