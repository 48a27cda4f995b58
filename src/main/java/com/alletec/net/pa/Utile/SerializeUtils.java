/*
 * Converts a map from string keys to UserLoginBean into a JSON string with Gson and parses such a
 * string back into a map. A TypeToken gives Gson the full generic type in both directions.
 */
package com.alletec.net.pa.Utile;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.bean.UserLoginBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SerializeUtils {

    /*** 序列化 */
    public static String serializeLoginAccount(Map<String, UserLoginBean> map) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the Map<String, UserLoginBean> type arguments, so
        // Gson knows what class the values are.
        Type type = new TypeToken<Map<String, UserLoginBean>>() {
        }.getType();
        String data = "";
        try {
            // If serialization throws, the stack trace is printed and an empty string is returned.
            data = gson.toJson(map, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /*** 反序列化 */
    public static Map<String, UserLoginBean> getDeSerializationAccount(String source) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, UserLoginBean>>() {
        }.getType();
        Map<String, UserLoginBean> data = new HashMap<String, UserLoginBean>();
        try {
            // A parse exception leaves the empty HashMap as the result; otherwise Gson's return
            // value, which may be null, replaces it.
            data = gson.fromJson(source, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
