package com.zenlelia.worldbuddy.bean.strategyBean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The freshman-guide articles. The callers parse the same reply into this bean and into
 * FamousShareNewBean, whose data is a page object holding the rows in its own "data". So data
 * here takes either form: a plain array of rows, or an object whose "data" is that array.
 */
public class StrategyNewsBean {

    @JsonAdapter(RowsDeserializer.class)
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** No caller reads a row. */
    public static class DataBean {
    }

    /**
     * Reads data as a list of rows from an array, or from the "data" array of a page object. Any
     * other value gives an empty list.
     */
    static class RowsDeserializer implements JsonDeserializer<List<DataBean>> {

        @Override
        public List<DataBean> deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) {
            JsonElement rows = json;
            if (rows != null && rows.isJsonObject()) {
                rows = rows.getAsJsonObject().get("data");
            }
            List<DataBean> list = new ArrayList<>();
            if (rows != null && rows.isJsonArray()) {
                for (JsonElement row : rows.getAsJsonArray()) {
                    list.add(context.<DataBean>deserialize(row, DataBean.class));
                }
            }
            return list;
        }
    }
}
