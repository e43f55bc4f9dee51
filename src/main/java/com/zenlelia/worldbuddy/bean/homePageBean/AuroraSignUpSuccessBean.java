/*
 * Wraps a single string under data, read as getData().getNumber(); a null data object means no
 * value came back.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

public class AuroraSignUpSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** order number */
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
