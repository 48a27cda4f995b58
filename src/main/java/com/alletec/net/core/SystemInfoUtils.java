/*
 * Collects device and app facts for callers: screen size, package version, brand, model, OS
 * release, MAC address, foreground state and system properties. Static helpers take a Context on
 * each call. Instance methods use the Context passed to the first getInstance call, which is held
 * by one shared instance. Screen width, screen height and MAC are cached in static fields after
 * the first read, so later calls return the stored value without asking the system again.
 * getVersionName, getVersionCode and getVersionNameArray all read the PackageInfo of the app's own
 * package and fall back to a default when that lookup fails.
 */
package com.alletec.net.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alletec.net.utils.IphoneUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class SystemInfoUtils {

	/** TAG. */
	private static final String TAG = "SystemInfoUtils";

	/** systemInfoUtils. */
	private static SystemInfoUtils	systemInfoUtils;

	/** mContext. */
	private Context	mContext	= null;

	/** screenWidth. */
	private static int	screenWidth	= 0;

	/** screenHeight. */
	private static int	screenHeight	= 0;

	/**
	 * Cached MAC address, filled by getMacAddress and shared by every caller in the process.
	 */
	static String			mac;
	static String			imei			= "";

	/**
	 * 构造函数.
	 * 
	 * @param mContext
	 */
	private SystemInfoUtils(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * 获取实例.
	 * 
	 * @param mContext
	 * @return SystemInfoUtils
	 */
	public static SystemInfoUtils getInstance(Context mContext) {
		// Only the first call creates the instance, so later calls return the same object and
		// their Context argument is not used.
		if (null == systemInfoUtils) {
			systemInfoUtils = new SystemInfoUtils(mContext);
		}
		return systemInfoUtils;
	}


	/**
	 * @param context
	 * @return int
	 */
	public static int getScreenWidth(Context context) {
		// Zero means not yet read; once set, the width stays fixed for the life of the process,
		// whatever Context a later call passes.
		if (screenWidth == 0) {
			screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		}
		return screenWidth;
	}

	/**
	 * @param context
	 * @return int
	 */
	public static int getScreenHeight(Context context) {
		// Same caching rule as getScreenWidth: the first non-zero height is kept and returned from
		// then on.
		if (screenHeight == 0) {
			screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		}
		return screenHeight;
	}

	/**
	 * @param activity
	 * @return int
	 */
	public int getHeight(Activity activity) {
		// Unlike getScreenHeight, this reads fresh metrics from the activity's default display on
		// every call and caches nothing.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public int getWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * @return String
	 */
	public String getVersionName() {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo;
		// Stays the empty string if the app's own package cannot be found.
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取厂商.
	 * 
	 * @return String
	 */
	public String getVendor() {
		return android.os.Build.BRAND;
	}

	/**
	 * @return int
	 */
	public int getVersionCode() {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo;
		// Falls back to 0 when the package lookup throws NameNotFoundException.
		int versionCode = 0;
		try {
			packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * @return String[]
	 */
	public String[] getVersionNameArray() {
		// Index 0 gets versionCode as text and index 1 gets versionName; if the lookup fails, the
		// array is returned with both slots still null.
		String[] versions = new String[2];
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return versions;
		}
		String version = packInfo.versionCode + "";
		String versionName = packInfo.versionName;
		versions[0] = version;
		versions[1] = versionName;
		return versions;
	}

	/**
	 * 获取设备Mac地址
	 * @return
	 */
	public String getMacAddress() {
		// Returns the cached value when present; otherwise asks IphoneUtils.getMac and stores its
		// result in the shared static field.
		if (StringUtils.isNotEmpty(mac)) {
			return mac;
		} else {
			mac = IphoneUtils.getMac(mContext);
		}
		return mac;
	}

	/**
	 * 获取手机型号.
	 * 
	 * @return String
	 */
	public static String getMobileMODEL() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return String
	 */
	public String getMobileSystenmVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 判断本应用进程是否不在前台.
	 */
	public static boolean isBackground(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list is treated as not in the background, so the method returns false.
		if (appProcesses == null) {
			return false;
		}
		// Only the entry whose process name equals the package name decides the result: any
		// importance other than IMPORTANCE_FOREGROUND gives true. If no entry matches, the result
		// is false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * 判断栈顶是否为其他应用的闪屏页.
	 */
	public static boolean isSplash(Context context) {

		try
		{
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Requests a single task, which is the top of the stack.
			List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
			if (!rti.isEmpty()) {
				ComponentName cn = rti.get(0).topActivity;
				String name = cn.getPackageName();

				// Returns true only when the top activity belongs to another package and its class
				// name equals the fixed class string. The app's own package on top, an empty list,
				// or any exception all give false.
				if (!name.equals(context.getPackageName())) {
					String className = cn.getClassName();
					if (className.equals("com.join.mgps.activity.SplashActivity")) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		catch (Exception e) {}
		return false;
	}

	/**
	 * 检查固定的支付中心页面是否存在, 参数 uri 未使用.
	 */
	@SuppressLint("WrongConstant")
	public static boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// Looks up one fixed package and activity pair. A successful lookup is what marks it
			// as installed, and NameNotFoundException gives false.
			ComponentName componentName = new ComponentName("com.join.android.app.mgsim.wufun",
					"com.join.mgps.activity.PAPayCenterActivity_");
			pm.getActivityInfo(componentName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}


	public static boolean isXiaomi() {
		String manufacture = Build.MANUFACTURER;
		// Exact, case-sensitive match of Build.MANUFACTURER against one fixed string; a null
		// manufacturer gives false.
		return null != manufacture && manufacture.equals("Xiaomi");
	}

	/**
	 * 通过 getprop 读取系统属性, 失败时返回 null.
	 */
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			// Runs the getprop command with the name appended and keeps only the first line of
			// output. readLine returns null when that output is empty.
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			Log.e("SystemInfoUtils", "Unable to read sysprop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e("SystemInfoUtils", "Exception while closing InputStream", e);
				}
			}
		}
		return line;
	}
}
