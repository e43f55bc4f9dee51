package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/**
 * Paged list of the user's released appointments. Callers only name its types; the rows are read
 * through NewAppointReleaseListBean.
 */
public class AppointReleaseListBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /** No caller reads a row. */
        public static class DataBean {
        }
    }
}
