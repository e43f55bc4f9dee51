/*
 * Holds the sign-up reply, whose only value is the new record id inside data; if it is absent, it
 * reads 0.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

public class SignUpSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** sign-up record id */
        private int r_id;

        public int getR_id() {
            return r_id;
        }
    }
}
