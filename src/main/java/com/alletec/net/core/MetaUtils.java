/*
 * Reads integration settings from the application's manifest meta-data under "PA_"-prefixed keys
 * and derives device identifiers through fallback chains. It also guards against repeated taps
 * within 500 ms and checks for or launches other installed packages. Shared static state is
 * lastClickTime, updated under the class lock, and DataEyeID, cached after its first read. Device
 * IDs prefer the telephony ID up to API 28, then ANDROID_ID, then a MAC read by IphoneUtils, then
 * a digit string built from Build fields. Most readers swallow exceptions and return a default.
 */
package com.alletec.net.core;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.utils.IphoneUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class MetaUtils {
    private static String DataEyeID = "";


    private static long lastClickTime = 0;

    /**
     * The stored time is updated only when the result is false. With taps every 300 ms: 0 gives
     * false, 300 gives true, 600 gives false (600 - 0 ≥ 500) and 900 gives true.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String getQdCode(Context context) {
        String key = "";
        int ad_id = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent or not an integer, and a missing
            // meta-data bundle throws into the catch, so the fallback result is "0".
            ad_id = appInfo.metaData.getInt("PA_AD_ID");
            Log.d("getqdcode", ad_id + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // key stays empty, so the result is just the decimal text of ad_id.
        return ad_id + key;
    }

    public static int getGameId(Context context) {
        int key = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            key = appInfo.metaData.getInt("PA_GAME_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static int getIsGuaJi(Context context) {
        int key = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            key = appInfo.metaData.getInt("PA_USE_GUAJI");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static int getIsShowAgreement(Context context) {
        int key = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            key = appInfo.metaData.getInt("PA_SHOW_AGREEMENT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    public static String getAppKey(Context context) {
        String key = "";
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Android parses an all-digit manifest value as an integer, so a numeric key is read
            // here and turned into text.
            key = appInfo.metaData.getInt("PA_APP_KEY") + "";
        } catch (ClassCastException e) {
            // 开发者可能把值写成了字符串，当成字符串来处理
            try {
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                key = appInfo.metaData.getString("PA_APP_KEY");
            } catch (PackageManager.NameNotFoundException e1) {
            }
        } catch (Exception e) {

        }

        // getInt yields 0 when PA_APP_KEY is absent or stored as text, for example a value
        // containing letters; "0" therefore triggers a getString read, which returns null if the
        // key is absent.
        if("0".equals(key)){
            try {
                appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                key = appInfo.metaData.getString("PA_APP_KEY");
            } catch (Exception e) {
            }
        }

        return key;
    }

    public static String getAppPrivateKey(Context context) {
        String key = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A value stored as an integer makes this cast throw; the catch then leaves key as "".
            key = (String) appInfo.metaData.get("PA_APP_PRIVATE_KEY");
            if (StringUtils.isEmpty(key)) {
                key = appInfo.metaData.getString("PA_APP_PRIVATE_KEY");
            }
            // An absent value becomes an empty string rather than null.
            if (StringUtils.isEmpty(key)) {
                key = "";
            }
        } catch (Exception e) {
        }
        return key;
    }


    public static String getDataEyeID(Context context) {
        // Cached in a static field, so the manifest is read only until a non-empty value has been
        // stored.
        if (null == DataEyeID || DataEyeID.equals("")) {
            String key = "";
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                key = appInfo.metaData.getString("DataEyeID");
                DataEyeID = "" + key;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Lookup failure returns "-1" without caching it, so the next call tries again.
                return "-1";
            }
        }
        return DataEyeID;
    }


    private static String getOtherDeviceId(Context context) {
        // Order is ANDROID_ID, then the MAC from IphoneUtils, then getAndroidId, whose own
        // fallback is getIDFinal.
        String id = getAndroidIdNotDefault(context);

        if (TextUtils.isEmpty(id)) {
            id = IphoneUtils.getMac(context);
            if(!TextUtils.isEmpty(id)){
                return id;
            }
            id = getAndroidId(context);
        }
        return id;
    }

    public static String getIMEI(Context context) {
        String deviceId = "";
        // API 29 and above skip telephony entirely; the 50-character cap below applies only to the
        // older branch.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){

            deviceId = getOtherDeviceId(context);

        }else{
            try {

                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // Without READ_PHONE_STATE the method returns the fallback ID at once, before
                // calling getDeviceId.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                    return getOtherDeviceId(context);
                }
                deviceId = tm.getDeviceId();
            } catch (Exception e1) {
                deviceId = getOtherDeviceId(context);
            }
            // An empty or "0" telephony ID is treated as unusable and replaced by the fallback
            // chain.
            if (StringUtils.isEmpty(deviceId) || "0".equals(deviceId)) {

                deviceId = getOtherDeviceId(context);
            }
            try {
                if (deviceId != null && deviceId.length() > 50) {
                    deviceId = deviceId.substring(0, 50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deviceId;
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID is read from Settings.System here; an empty result falls back to getIDFinal.
        String s =  Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        if(TextUtils.isEmpty(s)){
            s =  getIDFinal();
        }
        return s;
    }
    public static String getAndroidIdNotDefault(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }



    public static String getLocalMacAddress(Context context) {
        String Mac = "";

        // On API 29 and above the result is "" with no fallback, unlike the older branch.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            // Android 10 及以上不再读取 mac
            Mac = "";
        }else {
            try {
                Mac = "";
                Enumeration<NetworkInterface> interfaces = NetworkInterface
                        .getNetworkInterfaces();
                // Every interface with a hardware address overwrites Mac, so the last such
                // interface in enumeration order wins.
                while (interfaces.hasMoreElements()) {
                    NetworkInterface iF = interfaces.nextElement();

                    byte[] addr = iF.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        continue;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr)
                        buf.append(String.format("%02X:", b));
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    String mac = buf.toString();
                    Log.d("---mac", "interfaceName=" + iF.getName() + ", mac="
                            + mac);
                    Mac = mac;
                }
                // Stripping the colons turns a six-byte address into 12 hex characters.
                Mac = Mac.replaceAll(":", "");

            } catch (Exception e) {
                Mac = getIDFinal();
            }

            if (StringUtils.isEmpty(Mac)) {
                Mac = getIDFinal();
            }
        }
        return Mac;
    }


    /**
     * 获取唯一标识
     */
    public static String getIDFinal() {

        String m_szDevIDShort = "35";

        try {
            // "%" binds tighter than "+", and the leading string makes each "+" a concatenation.
            // Each field therefore adds one digit instead of being summed: a 12-character BOARD
            // contributes "2". The result is "35" followed by 13 digits, the same on devices whose
            // build strings have equal lengths.
            m_szDevIDShort = "35"
                    + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10
                    + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                    + Build.ID.length() % 10 + Build.MANUFACTURER.length()
                    % 10 + Build.MODEL.length() % 10
                    + Build.PRODUCT.length() % 10 + Build.TAGS.length()
                    % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;

        } catch (Exception e) {
//			不抛异常
            e.printStackTrace();
        }

        return m_szDevIDShort;
    }


    /**
     * 百度统计，统计ID
     */
    public static String getBaiduCountID(Context context) {
        String key = "YOUR_BAIDU_COUNT_ID";
        try {

            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            int value = appInfo.metaData.getInt("PA_BAIDU_SDK");
            // 0 means the key is absent or text; getString is then tried, and it can return null.
            // A nonzero integer is used as its decimal text.
            if (value == 0) {
                key = appInfo.metaData.getString("PA_BAIDU_SDK");
            } else {
                key = value + "";
            }
        } catch (Exception e) {
        }
        Log.e("TAG", "PA_BAIDU_SDK:" + key);
        return key;
    }

    /**
     * 获取广点通ID，按":"拆分
     */
    public static String[] getGuangAid(Context context) {
        String key = "";
        String[] ids = new String[]{};
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // An all-digit value without ":" is parsed by Android as an integer, so getString
            // returns null here and the array stays empty.
            key = appInfo.metaData.getString("PA_GUANGTOU_SDK");
            if (key != null && !key.equals("")) {
                // "111:222" gives {"111", "222"}; absence or errors give an empty array, not null.
                ids = key.split(":");
            }
        } catch (Exception e) {
        }
        return ids;
    }

    /**
     * 获得今日头条的应用名称
     */
    public static String getAppName(Context context) {
        String app_name = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The result is null when the key is absent; only NameNotFoundException is caught.
            app_name = appInfo.metaData.getString("PA_TODAY_NAME");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_name;
    }

    public static boolean isAppInstalled(Context context, String source) {
        try {
            List<PackageInfo> pinfos;
            pinfos = context.getPackageManager().getInstalledPackages(0);
            if (pinfos != null) {
                for (int i = 0; i < pinfos.size(); i++) {

                    String pn = pinfos.get(i).packageName;
                    LogUtil_.logError("包名：" + pn);
                    // Exact, case-sensitive package name match over every installed package,
                    // logging each name visited.
                    if (pn.equals(source)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openApp(Context ctx,String pkg) {
        try {
            PackageManager packageManager = ctx.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // entry; any failure while starting is caught and printed.
            Intent intent =  packageManager.getLaunchIntentForPackage(pkg);
            ctx.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
