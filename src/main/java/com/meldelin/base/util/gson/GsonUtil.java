/*
 * Converts objects to JSON and back through one shared Gson with default settings; the Type
 * overload reads generic targets, such as a typed list, that a Class cannot express.
 */
package com.meldelin.base.util.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's one JSON helper, over Gson.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
