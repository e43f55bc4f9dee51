/*
 * Holds only the activity agreement status, read as getData().getStatus().
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

public class ActiveAgreeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** 1 agreed, 2 waiting, 3 rejected */
        private int status;

        /**
         * An unset status reads as 0, which matches none of the three codes.
         */
        public int getStatus() {
            return status;
        }
    }
}
