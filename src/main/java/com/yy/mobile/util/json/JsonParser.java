/*
 * Wraps one shared Gson for turning objects into JSON, and JSON text or trees into objects, lists
 * and maps. The list methods build each element separately from its own class, which keeps the
 * element type that a plain generic List would lose.
 */
package com.yy.mobile.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON to objects and back, through Gson. A malformed text throws Gson's JsonSyntaxException.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T parseJsonObject(JsonObject json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> parseJsonList(String json, Class<T> clazz) {
        if (json == null) {
            // A null text gives an empty list rather than null.
            return new ArrayList<T>();
        }
        return parseJsonList(GSON.fromJson(json, JsonArray.class), clazz);
    }

    public static <T> List<T> parseJsonList(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (array != null) {
            for (JsonElement e : array) {
                // Each element is converted on its own with clazz, so elements become T rather
                // than Gson's default maps.
                list.add(GSON.fromJson(e, clazz));
            }
        }
        return list;
    }

    public static <K, V> Map<K, V> parseJsonMap(String json, Class<K> keyClass, Class<V> valueClass) {
        // Builds the Map<K, V> type at run time so that Gson converts both keys and values to the
        // given classes.
        Type type = TypeToken.getParameterized(Map.class, keyClass, valueClass).getType();
        return GSON.fromJson(json, type);
    }
}
