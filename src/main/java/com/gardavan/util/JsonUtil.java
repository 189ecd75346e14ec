/*
 * Wraps Gson to convert objects to and from JSON text; each method catches failures and returns
 * null rather than throwing. toJson and fromJson share one static Gson instance, while
 * fromJsonList builds its own and converts each array element separately.
 */
package com.gardavan.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    //用于封装json
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 将对象转化成json字符串
     */
    public static String toJson(Object object) {
        String json = null;
        try {
            if (gson != null) {
                json = gson.toJson(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs on every call, printing "json==null" when serialization failed.
        Logger.d((Object) ("json==" + json));
        return json;
    }

    /**
     * @return 将json转化成对象返回
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        try {
            if (gson != null) {
                t = gson.fromJson(json, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * JSON 类型转为 ArrayList
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> ts = null;
        try {
            Gson gson = new Gson();
            //用于装载结果的列表
            ts = new ArrayList<T>();
            // A non-array or unparsable input throws here and is caught, so the method returns the
            // empty list created above rather than null. If a later element fails to convert, the
            // elements already added are kept.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                ts.add(gson.fromJson(elem, cls));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.d((Object) ("json==" + json));
        }

        return ts;
    }

}
