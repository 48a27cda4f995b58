package com.alletec.net.core;

import com.google.gson.Gson;

/**
 * One shared Gson for turning beans into JSON and back.
 */
public class JsonMapper {
    private static final JsonMapper instance = new JsonMapper();
    /**
     * Gson instances are thread-safe, so this one instance serves all callers.
     */
    private final Gson gson = new Gson();

    public static JsonMapper getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
