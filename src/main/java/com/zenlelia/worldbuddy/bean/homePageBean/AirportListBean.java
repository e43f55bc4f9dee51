/*
 * Models an airport list response split into two groups, each a list of entries with three string
 * values read through getters. Nothing here assigns the fields, so they are set reflectively when
 * the response is parsed.
 */
package com.zenlelia.worldbuddy.bean.homePageBean;

import java.util.List;

public class AirportListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Airports grouped by the keys "A" and "B".
     */
    public static class DataBean {

        /**
         * Null, not an empty list, when the response omits that group, since no default list is
         * assigned.
         */
        private List<ABean> A;
        private List<BBean> B;

        public List<ABean> getA() {
            return A;
        }

        public List<BBean> getB() {
            return B;
        }

        public static class ABean {

            /** Chinese name */
            private String a;
            /** English name */
            private String b;
            /** code */
            private String c;

            public String getA() {
                return a;
            }

            public String getB() {
                return b;
            }

            public String getC() {
                return c;
            }
        }

        /**
         * Has the same three string fields as ABean but is a separate type, so code written for
         * one group cannot take entries of the other.
         */
        public static class BBean {

            private String a;
            private String b;
            private String c;

            public String getA() {
                return a;
            }

            public String getB() {
                return b;
            }

            public String getC() {
                return c;
            }
        }
    }
}
