/*
 * Converts between JSON strings and objects with one shared default Gson instance.
 */
package com.torlador.app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json解析
 */
public class GsonParser {

    /**
     * 获得解析工具类
     */
    private static final Gson gson = new GsonBuilder().create();

    /**
     * Malformed JSON throws; null input gives null.
     */
    public static <T> T parseContent(String body, Class<T> clazz) {
        return gson.fromJson(body, clazz);
    }

    public static String object2String(Object object) {
        return gson.toJson(object);
    }
}
