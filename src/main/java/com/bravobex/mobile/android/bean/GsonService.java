/*
 * Parses JSON text into an instance of the given class with one shared Gson, returning null on
 * null input or a parse failure.
 */
package com.bravobex.mobile.android.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson 解析：JSON 键即字段名，失败返回 null
 */
public class GsonService {
    private static final Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Gson ignores JSON keys that match no field and leaves unmatched fields at their
            // defaults.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
