package com.elsavia.tagent;

import android.content.Context;
import android.provider.Settings;

/**
 * The device fields of the upload body.
 */
public class DeviceInfo {
    /**
     * Stays "" until refresh runs.
     */
    static String deviceId = "";

    /** The Android id, or "" when the system gives none. */
    public static String getDeviceId(Context ctx) {
        // From Android 8 on, the Android id differs for each app signing key and user.
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The stamp of the stored lines: the current time in ms. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Takes the current device id for the next upload body. */
    public static void refresh(Context ctx) {
        deviceId = getDeviceId(ctx);
    }
}
