/*
 * Maps the city reply with Gson. The number-named JSON keys become the fields _$1 and _$2 through
 * SerializedName, since a Java name cannot be a digit.
 */
package com.zenlelia.worldbuddy.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The cities for air tickets: under "1" the domestic ones, under "2" the foreign ones. */
public class TicketCityListBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Read domestic cities with get_$1() and foreign ones with get_$2().
         */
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
