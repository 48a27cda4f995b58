/*
 * Stand-in for snail antifake's EmulatorDetectUtil (com.snail.antifake.jni, not served by any
 * registry), which tells whether the device is an emulator: not one unless a caller sets it.
 */
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
    private static boolean emulator;

    public static void setEmulator(boolean emulator) {
        EmulatorDetectUtil.emulator = emulator;
    }

    public static boolean isEmulator(Context context) {
        return emulator;
    }
}
