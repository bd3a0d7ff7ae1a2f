package com.jack.utils;

import com.google.gson.Gson;

/**
 * JSON to and from the app's entities (Gson, field names as written).
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static String serializeToJson(Object object) {
        return GSON.toJson(object);
    }

    /** The entity read from the JSON, or null when the text is not JSON of that shape. */
    public static <T> T deserializeByJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Trace.e("json: " + e.getMessage());
            return null;
        }
    }
}
