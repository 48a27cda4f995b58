package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts the stored events, encrypted like the event files, to the configured url.
 */
public class Uploader {

    public interface Listener {
        /** An upload attempt ended; the uploader can take the next one. */
        void onReady();
    }

    public interface Callback {
        /** An upload succeeded; size is the number of bytes sent. */
        void reportUpload(int size);
    }

    String url;
    Context context;
    Callback callback;
    volatile boolean uploading;
    private FileStore fileStore;
    private final List<Listener> listeners = new ArrayList<>();

    public Uploader(TagentConfig config) {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setFileStore(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    /**
     * Every body carries the app and device fields next to the events, which go in as a JSON array
     * of strings.
     */
    public String buildBody(List<String> events) throws JSONException {
        return new JSONObject()
                .put("app_key", ConfigSettings.appKey)
                .put("device_key", ConfigSettings.deviceKey)
                .put("channel", ConfigSettings.channel)
                .put("host", ConfigSettings.host)
                .put("device_id", DeviceInfo.deviceId)
                .put("model", Build.MODEL)
                .put("os", Build.VERSION.RELEASE)
                .put("events", new JSONArray(events))
                .toString();
    }

    /**
     * On HTTP 200 the uploaded files are deleted and the callback gets the size sent; otherwise
     * they stay for the next upload.
     */
    public void upload(String body) throws IOException {
        // The body is encrypted with the same key as the event files and sent as Base64 text.
        byte[] data = fileStore.encryptor.encrypt(body).getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // Sets Content-Length from data.length and streams the body without buffering it.
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            // Only a 200 deletes files. deleteLoaded removes the files of the last loadEvents, so
            // that load must be the one that produced this body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileStore.deleteLoaded();
                if (callback != null) {
                    // The size sent is the encrypted Base64 length, not the JSON length.
                    callback.reportUpload(data.length);
                }
            }
        } finally {
            conn.disconnect();
            // Runs in finally, so listeners hear onReady after every attempt: success, other
            // status or exception.
            for (Listener listener : listeners) {
                listener.onReady();
            }
        }
    }
}
