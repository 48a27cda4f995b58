package com.alletec.net.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class UtilsMy {
    private static final String[] SPEED_UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};

    /**
     * Bytes per second as e.g. "512B/s", "1.50KB/s" or "2.25MB/s".
     */
    public static String FormatFileSizeForSpeed(long bytesPerSecond) {
        double value = bytesPerSecond;
        int unit = 0;
        // Stops at GB/s, so larger speeds show as thousands of GB/s. For example, 1536 gives
        // 1.50KB/s.
        while (value >= 1024 && unit < SPEED_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 the exact byte count is shown with no decimals, for example "512B/s".
        return (unit == 0 ? String.valueOf(bytesPerSecond) : new DecimalFormat("0.00").format(value)) + SPEED_UNITS[unit];
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        // listFiles gives null for a plain file, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first, since a folder can be deleted only once it is empty.
        file.delete();
    }

    /**
     * SHA1 of the package's first signing certificate as upper-case hex pairs joined by ':'
     * (the form keytool prints), or "" when the package or its signature cannot be read.
     */
    public static String getAppSignatureSHA1(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // A colon goes before every pair but the first, so the 20-byte digest gives 59
                // characters.
                hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
