package com.alletec.net.core;

import android.os.Environment;

import com.alletec.net.pa.Utile.FileOpenUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking POSTs to the SDK server; call them off the main thread. Each returns the response body
 * (UTF-8) when the server answers 2xx, and null on any other status or on a network error.
 */
public class HttpUtils {
    /**
     * Used for both the connect and the read timeout, so each stage may wait up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /** Posts a JSON document (Content-Type application/json). */
    public static String doJsonPost(String url, String json) {
        return post(url, json, "application/json; charset=utf-8");
    }

    /** Posts the map as a form (Content-Type application/x-www-form-urlencoded); null values are left out. */
    public static String doPost(String url, Map<String, String> params) {
        return doPost(url, toFormBody(params));
    }

    /** Posts the body as it is, with the form Content-Type. */
    public static String doPost(String url, String body) {
        return post(url, body, "application/x-www-form-urlencoded; charset=utf-8");
    }

    public static String toFormBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value drops the whole pair, key included; an empty string is sent as
                // "key=".
                if (entry.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                // URLEncoder turns a space into '+', so "a b" becomes "a+b".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this only keeps the method free of checked exceptions.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String post(String url, String body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Accept", "application/json");
            OutputStream out = connection.getOutputStream();
            try {
                // A null body sends an empty request body rather than failing.
                out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            // A non-2xx status gives null without reading the error body, the same result as a
            // network failure.
            if (status < 200 || status >= 300) return null;
            return FileOpenUtils.readText(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is disconnected on every path, including errors, so it is released.
            if (connection != null) connection.disconnect();
        }
    }

    /** Keeps a crash report in cc_net/crash/ on external storage. */
    public static void copyCrashToSDCard(String crash) {
        try {
            // Each crash gets its own file, named by the current time in milliseconds.
            FileOpenUtils.saveToSDCard("crash_" + System.currentTimeMillis() + ".txt",
                    Environment.getExternalStorageDirectory() + "/cc_net/crash/", crash);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
