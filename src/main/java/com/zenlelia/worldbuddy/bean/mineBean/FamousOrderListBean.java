package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/**
 * A page of senior-help orders. Callers only name DataBeanX; the rows are read through
 * FamousListStatusBean, which has the same shape.
 */
public class FamousOrderListBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private List<FamousListStatusBean.DataBeanX.DataBean> data;

        public List<FamousListStatusBean.DataBeanX.DataBean> getData() {
            return data;
        }

        public void setData(List<FamousListStatusBean.DataBeanX.DataBean> data) {
            this.data = data;
        }
    }
}
