/*
 * Holds the driver's balance as text in data, kept as received with no conversion to a number.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

/** The driver's wallet. */
public class DriverWalletBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String d_balance;

        public String getD_balance() {
            return d_balance;
        }
    }
}
