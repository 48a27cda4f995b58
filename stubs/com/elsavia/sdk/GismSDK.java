/*
 * Stand-in for the Gism ad-attribution SDK's GismSDK (com.elsavia.sdk, not served by any
 * registry). It sends nothing: init, launch, exit and each event are kept in events, in order, for
 * a caller to read, e.g. "init:<appId>:<appName>:<channel>", "launchApp" or
 * "register:true:default".
 */
package com.elsavia.sdk;

import com.elsavia.sdk.event.CustomGismEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(GismConfig config) {
        events.add("init:" + config.appId + ":" + config.appName + ":" + config.appChannel);
    }

    public static void onLaunchApp() {
        events.add("launchApp");
    }

    public static void onExitApp() {
        events.add("exitApp");
    }

    public static void onEvent(CustomGismEvent event) {
        events.add(event.toString());
    }
}
