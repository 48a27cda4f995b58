/*
 * Resolves and creates a per-app storage directory, derives uppercase MD5 device identifiers,
 * reads manifest meta-data, and gates debug logging. getLocalMac and getUniqueId each build a raw
 * identifier, pass it through toMD5, and uppercase the 32-character hex result. getLocalMac uses
 * getMacAddress as a fallback when the Wi-Fi service hides the real address. The static isLogger
 * flag is shared process-wide: logD stays silent until isLog(true) has been called.
 */
package com.alletec.srhj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.UUID;

public class BaseSDKUtils {
    /**
     * Starts false, so logD writes nothing until some caller passes true to isLog; it is static,
     * so one call switches logging for every caller.
     */
    private static boolean isLogger = false;
    public static String TAG = "WebviewJuHepro";


    /**
     * Prefers app-specific external storage when it is mounted and falls back to internal storage
     * otherwise; the chosen directory is created if it is missing. Any exception is printed and
     * swallowed, so the caller gets whichever path had been assigned last, which may be the
     * hard-coded default.
     */
    public static String getFilePath(Context context, String param)
    {
        // Used only when neither directory lookup returns a File. Unlike the other branches, this
        // path does not include param.
        String fileDirFullPath = "/mnt/sdcard/"
                + "Android/data/"
                + context.getPackageName() + "/"
                + "cache/";
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                // getExternalFilesDir already returns a subdirectory named after param, so no
                // separator or param is appended in this case.
                File fileDir = context.getExternalFilesDir(param);
                File cacheDir = context.getExternalCacheDir();
                if (fileDir != null)
                {
                    fileDirFullPath = fileDir.getAbsolutePath();
                } else if (cacheDir != null)
                {
                    // The cache-dir fallback has no param subdirectory of its own, so param is
                    // appended by hand, e.g. ".../cache" plus "logs" gives ".../cache/logs".
                    fileDirFullPath = (cacheDir.getAbsolutePath() + File.separator + param);
                }
            } else
            {
                File fileDir = context.getFilesDir();
                File cacheDir = context.getCacheDir();
                if (fileDir != null)
                    fileDirFullPath = (fileDir + File.separator + param);
                else if (cacheDir != null) {
                    fileDirFullPath = (cacheDir + File.separator + param);
                }

            }

            // The path is returned whether or not mkdirs manages to create it.
            File file = new File(fileDirFullPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileDirFullPath;
    }



    /**
     * 获取本地mac
     *
     * @param context
     * @return mac
     */
    public static String getLocalMac(Context context) {
        // Returns "" when the Wi-Fi service gives no connection info or when any step below
        // throws.
        String macAddr = "";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        if (wi != null) {
            try {
                macAddr = wi.getMacAddress();
                Log.d("mac", "mac:" + macAddr);
                // Wi-Fi can report the fixed value 02:00:00:00:00:00 instead of a real address; in
                // that case the wlan0 interface address is tried, and the placeholder is kept if
                // that lookup comes back empty.
                if (macAddr != null && TextUtils.equals(macAddr, "02:00:00:00:00:00")) {
                    String interfaceMac = getMacAddress();
                    Log.d("mac", "temp:" + interfaceMac);
                    if (!TextUtils.isEmpty(interfaceMac)) {
                        macAddr = interfaceMac;
                    }
                }
                // Hashes the address so the raw MAC is never returned. A null macAddr makes toMD5
                // throw, and the catch below turns that into "".
                return toMD5(macAddr).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        } else {
            return "";
        }
    }

    // 遍历网络接口，返回 wlan0 的硬件地址
    public static String getMacAddress() {
        // Stays "" if no interface named wlan0 has a hardware address, or if listing the
        // interfaces throws SocketException.
        String macSerial = "";
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                byte[] macBytes = nif.getHardwareAddress();//获得硬件地址
                // Loopback and other virtual interfaces can have no hardware address, so they are
                // skipped before any formatting.
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // Formatting a byte with %02X treats it as unsigned, so a byte of -1 becomes
                    // "FF". The bytes {0x0A, 0xFF} build "0A:FF:".
                    macBuilder.append(String.format("%02X:", b));
                }

                if (macBuilder.length() > 0) {
                    // Drops the trailing colon, so "0A:FF:" becomes "0A:FF".
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }
                String mac = macBuilder.toString();

                Log.d("mac", "interfaceName=" + nif.getName() + ", mac=" + mac);
                // Every interface is logged, but only wlan0 is returned, and the loop stops at the
                // first one found.
                if (TextUtils.equals(nif.getName(), "wlan0")) {
                    macSerial = mac;
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macSerial;
    }


    /**
     * Reads application-level manifest meta-data and returns the value's toString(), so an integer
     * entry of 1 comes back as "1". Returns "" when the key is absent or the lookup throws.
     */
    public static String getMetaParam(Context context, String key) {
        String param = "";
        ApplicationInfo appInfo;

        try {
            appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(key);
                if (value != null)
                    param = value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return param;
    }

    /**
     * Sets the shared logging flag and echoes the new value back to the caller.
     */
    public static boolean isLog(boolean val) {
        isLogger = val;
        return isLogger;
    }

    public static void logD(String tag, String msg) {
        // Appending "" turns a null msg into the text "null" before it is passed to Log.d.
        if (isLogger)
            Log.d(tag, msg+"");
    }

    /**
     * 获取设备唯一标识
     *
     * @param context
     * @return 唯一ID
     */
    public static String getUniqueId(Context context) {
        // The identifier is ANDROID_ID concatenated with Build.SERIAL. A missing part is
        // concatenated as the text "null" and then hashed along with the rest.
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = Build.SERIAL;
        String id = androidId + serial;
        try {
            if (id == null)
                id = UUID.randomUUID().toString();
            id = toMD5(id);
            return id.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            // 为了防止报错,捕获异常
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable; the unhashed concatenation is returned in that case.
        return id;
    }

    /**
     * @param value 加密数据
     */
    public static String toMD5(String value) throws NoSuchAlgorithmException {
        // Returns lowercase hex; callers uppercase it themselves. getBytes() uses the platform
        // default charset.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] input = value.getBytes();
        byte[] buff = digest.digest(input);
        // 把密文转换成十六进制的字符串形式
        StringBuilder hexBuilder = new StringBuilder("");
        int hex;
        for (int i = 0; i < buff.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes 255, which is "ff".
            hex = buff[i] & 0xFF;
            // Values below 16 produce one hex digit and need a leading 0. For example, 0x0A gives
            // "a", padded to "0a", which keeps the output at 32 characters.
            if (Integer.toHexString(hex).length() < 2) {
                hexBuilder.append(0);
            }
            hexBuilder.append(Integer.toHexString(hex));
        }

        return hexBuilder.toString();
    }
}
