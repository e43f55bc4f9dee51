package com.zenlelia.worldbuddy.bean.mineBean;

/**
 * A page of senior-help orders. Callers only name DataBeanX; the rows are read through
 * FamousListStatusBean, which has the same shape.
 */
public class FamousOrderListBean {

    public static class DataBeanX {
    }
}
