/*
 * Holds a list of entries, each an int id, a name and a number string.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * Saved passengers.
 */
public class CrewlistBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Primitive, so a record without an id reads 0.
         */
        private int id;
        private String name;
        /** passport number */
        private String id_card_code;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getId_card_code() {
            return id_card_code;
        }
    }
}
