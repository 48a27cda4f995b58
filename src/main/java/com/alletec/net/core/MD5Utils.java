package com.alletec.net.core;

import com.alletec.net.pa.business.PeldeRiaCenter;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The request sign, shared by the SDK server and this client:
 * sign = lower-case hex MD5 of the UTF-8 bytes of "k1=v1&k2=v2&...&kn=vn&key=PRIVATE_KEY",
 * over every signed parameter with the keys in ascending order, where PRIVATE_KEY is the app's
 * PA_APP_PRIVATE_KEY.
 */
public class MD5Utils {

    /**
     * Signs the "args" object of a request; a value is its JSON text without quotes (numbers as
     * written, e.g. 35). A request without args gets no sign (null).
     */
    public static String getAccountSignByJson(JSONObject args) {
        if (args == null) return null;
        Map<String, String> params = new HashMap<>();
        Iterator<String> keys = args.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON null signs as "null", and a nested object signs as its JSON text.
            params.put(key, String.valueOf(args.opt(key)));
        }
        return getAccountSign(params);
    }

    public static String getAccountSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in case-sensitive String order, so "B" comes before "a". Values are
        // not URL-encoded.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // For {b=2, a=1} the text is "a=1&b=2&key=" followed by the private key.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(PeldeRiaCenter.getAppPrivateKey());
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and using %02x keep leading zeros, so the sign is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
