/*
 * Stand-in for the ByteDance Hume channel SDK (com.bytedance.hume.readapk, not served by any
 * registry), which reads the channel written into the app's package. Here that channel is what the
 * app's packaging sets with setChannel; unset, the app has none and getChannel answers "".
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private static String channel = "";

    public static void setChannel(String channel) {
        HumeSDK.channel = channel == null ? "" : channel;
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
