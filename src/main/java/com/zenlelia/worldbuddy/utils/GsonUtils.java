/*
 * Shares one Gson instance through a lazily created singleton, and wraps parsing and serialising
 * so that failures return fallback values instead of throwing.
 */
package com.zenlelia.worldbuddy.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**   针对gson 封装,好处就是(避免使用的时候重复实例化gson)
 *
 * */
public class GsonUtils {

    private static volatile GsonUtils instance;

    private Gson gson;

    public static GsonUtils getInstance(){
        if(instance == null)
        {
            synchronized (GsonUtils.class)
            {
                if(instance == null)
                {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    private GsonUtils()
    {
        gson = new Gson();
    }

    /**
     * Returns null for malformed JSON because JsonSyntaxException is caught, and Gson also yields
     * null for an empty string; other Gson exceptions still propagate.
     */
    public <T> T fromJson(String jsonStr,Class<T> clazz)
    {
        T ret = null;
        try {
            ret = gson.fromJson(jsonStr, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Any exception during serialising yields an empty string.
     */
    public String toJson(Object beanInstance)
    {
        String ret = "";
        try {
            ret = gson.toJson(beanInstance);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }
}
