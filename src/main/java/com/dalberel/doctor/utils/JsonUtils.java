package com.dalberel.doctor.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    /**
     * The field's raw value as text: a string's value, a number's digits, an object's or array's
     * JSON. Null where json is no JSON object or has no such field, or the field is null.
     */
    public static String getFieldValue(String json, String field) {
        if (json == null) {
            return null;
        }
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
        if (!root.isJsonObject()) {
            return null;
        }
        JsonElement value = ((JsonObject) root).get(field);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static <T> List<T> parseJsonToList(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    public static <T> String parseListToJson(List<T> list) {
        return new Gson().toJson(list);
    }
}
