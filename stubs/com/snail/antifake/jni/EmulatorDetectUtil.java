/*
 * Stand-in for snail antifake's EmulatorDetectUtil (com.snail.antifake.jni, not served by any
 * registry), which tells whether the device is an emulator: here it never is.
 */
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
    public static boolean isEmulator(Context context) {
        return false;
    }
}
