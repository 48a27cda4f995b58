/*
 * Stand-in for the ByteDance Hume channel SDK (com.bytedance.hume.readapk, not served by any
 * registry), which reads the channel written into the app's package. This app's package has none,
 * so getChannel answers "".
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
