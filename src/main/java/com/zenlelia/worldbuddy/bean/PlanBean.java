package com.zenlelia.worldbuddy.bean;

import com.zenlelia.worldbuddy.bean.strategyBean.AirPortBean;
import java.util.List;

/** Countries with their airports. */
public class PlanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /** Country name. */
        private String c_name;
        private List<AirPortBean> data;

        public String getC_name() {
            return c_name;
        }

        public void setC_name(String c_name) {
            this.c_name = c_name;
        }

        public List<AirPortBean> getData() {
            return data;
        }

        public void setData(List<AirPortBean> data) {
            this.data = data;
        }
    }
}
