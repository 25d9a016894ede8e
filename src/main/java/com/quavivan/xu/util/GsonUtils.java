/*
 * Parses JSON into the given class, using a new Gson on each call.
 */
package com.quavivan.xu.util;

import com.google.gson.Gson;

public class GsonUtils {

    public static <T> T JsonToBean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
