package com.zenlelia.worldbuddy.bean.mineBean;

/**
 * Paged list of the user's released appointments. Callers only name its types; the rows are read
 * through NewAppointReleaseListBean.
 */
public class AppointReleaseListBean {

    public static class DataBeanX {

        /** No caller reads a row. */
        public static class DataBean {
        }
    }
}
