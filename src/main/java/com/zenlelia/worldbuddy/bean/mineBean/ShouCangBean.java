/*
 * Holds one parsed page of collected entries plus a page count. Each entry has an id, a type code,
 * an image, a title and a name, all strings.
 */
package com.zenlelia.worldbuddy.bean.mineBean;

import java.util.List;

/** A page of the user's collection; other is the number of pages. */
public class ShouCangBean {

    /**
     * other is an int page count alongside the current page's rows, so a caller can stop loading
     * once the page it asked for reaches this number.
     */
    private int other;
    private List<DataBean> data;

    public int getOther() {
        return other;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String c_id;
        /** "1" an article, "2" a senior. */
        private String c_type;
        private String c_img;
        private String title;
        private String name;

        public String getC_id() {
            return c_id;
        }

        public String getC_type() {
            return c_type;
        }

        public String getC_img() {
            return c_img;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }
    }
}
