/*
 * Provides static pass-throughs that hand Map-to-JSON and JSON-to-object conversion to JsonParse.
 */
package com.torlador.app.utils;

import java.util.Map;

/**
 * Json 转换，交给 JsonParse
 */
public class JsonUtil {

    public static String MapToJson(Map<String, Object> map) {
        return JsonParse.toJson(map);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return JsonParse.toObject(json, clazz);
    }
}
