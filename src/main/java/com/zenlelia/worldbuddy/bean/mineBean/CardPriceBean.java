/*
 * Holds the wallet balance as text inside data; getData returns null when data is missing.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

/** The wallet balance. */
public class CardPriceBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
