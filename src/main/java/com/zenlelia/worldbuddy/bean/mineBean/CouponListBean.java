/*
 * Holds a page of coupons under two data levels: code, and an outer data wrapping the list, with
 * each coupon giving its code, price and start and end times.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** A page of coupons. */
public class CouponListBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String coupon_code;
            /** e.g. "10.00". */
            private String price;
            /**
             * Start and end stay as text, so checking whether a coupon is still valid needs
             * parsing them first.
             */
            private String start_time;
            private String end_time;

            public String getCoupon_code() {
                return coupon_code;
            }

            public String getPrice() {
                return price;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
