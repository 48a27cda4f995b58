/*
 * Writes messages under the tag "PAPA", gated by the DEBUG constant. log joins its arguments at
 * error level, while d, i and e format with String.format and fall back to the raw text when
 * formatting fails.
 */
package com.alletec.net.core;

import android.util.Log;

import java.util.IllegalFormatException;

public class Logger {

    /**
     * A compile-time constant; when set to false, every method returns before building any string.
     */
    public static final boolean DEBUG = true;
    private static final String TAG = "PAPA";

    public static void log(String... s) {
        if (DEBUG) {
            String log = "";
            for (int i = 0; i < s.length; i++) {
                // Each piece gets a leading space, so log("a", "b") writes " a b".
                log += " " +s[i];
            }
            Log.e(TAG, log);
        }

    }

    public static void d(String msg, Object... args) {
        if (!DEBUG)
            return;
        try {
            // On a format failure the original message is logged unformatted after the stack
            // trace.
            msg = String.format(msg, args);
            Log.d(TAG, msg);
        } catch (IllegalFormatException e) {
            Log.e(TAG, "papa.Log", e);
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg, Object... args) {
        if (!DEBUG)
            return;
        try {
            // A stray "%" with no matching argument makes format throw; the same fallback as in d
            // then logs the unformatted text.
            msg = String.format(msg, args);
            Log.i(TAG, msg);
        } catch (IllegalFormatException e) {
            Log.e(TAG, "papa.Log", e);
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg, Object... args) {
        if (!DEBUG)
            return;
        try {
            msg = String.format(msg, args);
            Log.e(TAG, msg);
        } catch (IllegalFormatException e) {
            Log.e(TAG, "papa.Log", e);
            Log.e(TAG, msg);
        }
    }
}
