package com.zenlelia.worldbuddy.bean.homePageBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirportCtiyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The JSON keys are "1" (Chinese cities) and "2" (US cities). Gson builds ArrayList instances, which the caller casts to.
     */
    public static class DataBean {

        @SerializedName("1")
        private List<String> _$1;
        @SerializedName("2")
        private List<String> _$2;

        public List<String> get_$1() {
            return _$1;
        }

        public List<String> get_$2() {
            return _$2;
        }
    }
}
