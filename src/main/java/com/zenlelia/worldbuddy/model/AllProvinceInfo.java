package com.zenlelia.worldbuddy.model;

import java.util.List;

/**
 * The provinceAll.json asset: {"all_province": [...]}, each province with its cities in data and
 * each city with its areas in city. getPickerViewText is what the three-level picker shows for a
 * province.
 */
public class AllProvinceInfo {

    private List<AllProvinceBean> all_province;

    public List<AllProvinceBean> getAll_province() {
        return all_province;
    }

    public static class AllProvinceBean {

        private String name;
        /** The cities of the province. */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getPickerViewText() {
            return name;
        }

        @Override
        public String toString() {
            return getPickerViewText();
        }

        /** A city: its name, and in city the names of its areas (null or empty when none). */
        public static class DataBean {

            private String name;
            private List<String> city;

            public String getName() {
                return name;
            }

            public List<String> getCity() {
                return city;
            }
        }
    }
}
