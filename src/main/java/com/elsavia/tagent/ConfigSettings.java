/*
 * Keeps five config strings in static fields that mirror entries of the private preferences file,
 * so the encryptor and the uploader can read them without a Context. init must run before refresh
 * or any setter, because both use the preferences object that init stores. A setter updates its
 * field at once and queues the disk write.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.tool.PreferenceUtil;

/**
 * The configured keys and ids that the encryption and the upload body use. They are kept in the
 * preferences; init and refresh load them from there.
 */
public class ConfigSettings {
    private static SharedPreferences prefs;
    /**
     * Each field is null before init, and it stays null when its key was never stored.
     */
    static String encryptKey;
    static String deviceKey;
    static String channel;
    static String appKey;
    static String host;

    public static void init(Context ctx) {
        prefs = PreferenceUtil.getPreferences(ctx);
        refresh();
    }

    /**
     * Every field is overwritten from the stored values, and a key that is absent gives null.
     */
    public static void refresh() {
        encryptKey = prefs.getString("tg_encrypt_key", null);
        deviceKey = prefs.getString("tg_device_key", null);
        channel = prefs.getString("tg_channel", null);
        appKey = prefs.getString("tg_app_key", null);
        host = prefs.getString("tg_host", null);
    }

    public static void setEncryptKey(String value) {
        encryptKey = save("tg_encrypt_key", value);
    }

    public static void setDeviceKey(String value) {
        deviceKey = save("tg_device_key", value);
    }

    public static void setChannel(String value) {
        channel = save("tg_channel", value);
    }

    public static void setAppKey(String value) {
        appKey = save("tg_app_key", value);
    }

    public static void setHost(String value) {
        host = save("tg_host", value);
    }

    /**
     * apply writes in the background. The value is returned so that each setter can save and
     * assign in one expression.
     */
    private static String save(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return value;
    }
}
