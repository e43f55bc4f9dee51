/*
 * Holds US states and their cities as two nested lists: each state entry names the state in p and
 * lists its cities in c, and each city carries just its name in n.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

/**
 * US states and their cities, read from assets/usa_city.json.
 */
public class UsaCityBean {

    private List<CitylistBean> citylist;

    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    public static class CitylistBean {

        /** state */
        private String p;
        private List<CBean> c;

        public String getP() {
            return p;
        }

        public List<CBean> getC() {
            return c;
        }

        public static class CBean {

            /** city */
            private String n;

            public String getN() {
                return n;
            }
        }
    }
}
