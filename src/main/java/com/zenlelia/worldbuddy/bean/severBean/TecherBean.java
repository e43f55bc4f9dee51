package com.zenlelia.worldbuddy.bean.severBean;

import java.util.List;

/** The parent service page (type 1); the same reply shape as StudentBean. */
public class TecherBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** No caller reads a row. */
    public static class DataBean {
    }

    /** Named by the callers only. */
    public static class OtherBean {
    }
}
