package com.zenlelia.worldbuddy.bean.severBean;

import java.util.List;

/** The student service page (type 0). Its rows are not read; only the types are named. */
public class StudentBean {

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
