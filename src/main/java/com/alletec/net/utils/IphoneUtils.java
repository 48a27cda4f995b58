package com.alletec.net.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alletec.srhj.utils.BaseSDKUtils;

public class IphoneUtils {
    /** What WifiInfo reports from Android 6 on, when the real address is hidden. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * The Wi-Fi MAC address; where Android hides it, wlan0's address from the interface list.
     * Gives "" when neither is known.
     */
    public static String getMac(Context context) {
        // The application context keeps the WifiManager from holding on to an activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // The fallback runs for null, empty or the hidden placeholder address.
        if (TextUtils.isEmpty(mac) || HIDDEN_MAC.equals(mac)) {
            String wlan0 = BaseSDKUtils.getMacAddress();
            // When wlan0 gives nothing either, the hidden placeholder is returned as it is.
            if (!TextUtils.isEmpty(wlan0)) {
                mac = wlan0;
            }
        }
        return mac == null ? "" : mac;
    }

    /**
     * Draws the view as it is now and adds the picture to the gallery.
     */
    public static void saveScreenshotFromView(View view, Activity activity) {
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The time in ms gives each screenshot its own title.
        String title = "account_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
        // insertImage has already written the bitmap into the store, so it can be freed here.
        bitmap.recycle();
    }
}
