/*
 * Wraps one shared Gson instance that turns JSON into objects and objects into JSON.
 */
package com.peldenix.ruipin.utils.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Gson 转换工具
 */
public class JsonUtils {
    /**
     * Gson instances can be shared across threads, so one serves every call.
     */
    private static final Gson gson = new Gson();

    public static <T> T jsonToClass(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T jsonToClass(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String classToJson(Object object) {
        return gson.toJson(object);
    }
}
