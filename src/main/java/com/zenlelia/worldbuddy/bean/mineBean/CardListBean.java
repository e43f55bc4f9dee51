/*
 * Holds the user's bank cards under two data levels: the outer data wraps the list, so callers
 * read getData().getData(). Each row has an id, a card number and a bank, with setters so a row
 * can be filled or edited before it is sent on.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bank cards. The card rows travel in Intents, so every class here is Serializable.
 */
public class CardListBean implements Serializable {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Its fields are int and String, both serializable, so putting a row in an Intent keeps
         * its values.
         */
        public static class DataBean implements Serializable {

            private int id;
            /** Card number. */
            private String code;
            private String bank;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getBank() {
                return bank;
            }

            public void setBank(String bank) {
                this.bank = bank;
            }
        }
    }
}
