/*
 * Reads package data through the PackageManager: this app's own package name, and the on-disk size
 * of an installed package's APK as megabyte text.
 */
package com.alletec.net.pa.Utile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class CommonUtil {
    private static String TAG = "CommonUtil";

    public static String getPackageName(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        PackageInfo pInfo = null;
        String mPackageName = "";
        try {
            // If the lookup throws NameNotFoundException, the stack trace is printed and the empty
            // string set above is returned.
            pInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            mPackageName = pInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mPackageName;
    }
    /**
     * get package size in MB
     */
    public static String getPackageSize(Context context,String mPackageName) {
        // Scans every installed application entry, and the last one whose package name matches
        // sets the size; with no match apkSize stays null and the method returns the text "null".
        List<ApplicationInfo> installList = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        BigDecimal apkSize = null;
        for (int i = 0; i<installList.size(); i++) {
            ApplicationInfo info = installList.get(i);
            if (info.packageName.equals(mPackageName)) {
                String dir = info.publicSourceDir;
                int size = (int) new File(dir).length();
                 // Bytes are divided by 1024 twice and truncated to two places, e.g. 5,000,000
                 // bytes gives 4.768... MB, which ROUND_DOWN turns into 4.76.
                 apkSize = new BigDecimal(size / 1024.00 / 1024.00).setScale(2,BigDecimal.ROUND_DOWN);
            }
        }
        return "" + apkSize;
    }

}
