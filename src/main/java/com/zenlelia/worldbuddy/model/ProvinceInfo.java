package com.zenlelia.worldbuddy.model;

import java.util.List;

/**
 * One province of the province.json asset (an array of these): its name and its cities, each with
 * its areas. getPickerViewText is what the three-level picker shows for the province.
 */
public class ProvinceInfo {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return getPickerViewText();
    }

    public static class CityBean {

        private String name;
        /** Area names; null or empty when the city has none. */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
