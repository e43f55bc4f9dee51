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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        /** passport number */
        private String id_card_code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId_card_code() {
            return id_card_code;
        }

        public void setId_card_code(String id_card_code) {
            this.id_card_code = id_card_code;
        }
    }
}
