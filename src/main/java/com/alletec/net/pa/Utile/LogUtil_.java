/*
 * Static logging calls at verbose, info, debug, warn and error levels, with and without a key,
 * plus a tagged statistics call; each body is empty, so calling them has no effect.
 */
package com.alletec.net.pa.Utile;

public class LogUtil_ {
	public static final String defKey = "papalog";

	public static void logStatis(String TAG, String message) {
	}

	public static void logVerbos(String logmessage) {
	}

	public static void logInfo(String logmessage) {
	}

	public static void logDebug(String logmessage) {
	}

	public static void logWarn(String logmessage) {
	}

	public static void logError(String logmessage) {
	}

	/**
	 * These keyed overloads take the log key as a parameter instead of using defKey.
	 */
	public static void logVerbos(String logkey, String logmessage) {
	}

	public static void logInfo(String logkey, String logmessage) {
	}

	public static void logDebug(String logkey, String logmessage) {
	}

	public static void logWarn(String logkey, String logmessage) {
	}

	public static void logError(String logkey, String logmessage) {
	}
}
