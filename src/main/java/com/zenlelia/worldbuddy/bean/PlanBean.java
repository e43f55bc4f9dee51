/*
 * Lists countries, each a DataBean with its name and its airports as AirPortBean entries, nested
 * under a second field named data.
 */
package com.zenlelia.worldbuddy.bean;

import com.zenlelia.worldbuddy.bean.strategyBean.AirPortBean;
import java.util.List;

/** Countries with their airports. */
public class PlanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /** Country name. */
        private String c_name;
        /**
         * Has the same name as the outer list field, so plan.getData().get(i).getData() yields one
         * country's airports.
         */
        private List<AirPortBean> data;

        public String getC_name() {
            return c_name;
        }

        public List<AirPortBean> getData() {
            return data;
        }
    }
}
