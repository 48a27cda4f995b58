package com.elsavia.tool;

import android.util.Log;

public class LogUtil {

    /** Logs at debug level when the tag's level allows it (adb shell setprop log.tag.TAG DEBUG). */
    public static void log(String tag, String msg) {
        // A tag's default level is INFO, so nothing is logged until the tag is set to DEBUG or
        // lower.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
