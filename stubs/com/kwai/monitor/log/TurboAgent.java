/*
 * Stand-in for the Kuaishou monitor SDK's TurboAgent (com.kwai.monitor.log, not served by any
 * registry). It sends nothing: each call is kept in events as "name:arg...", in order, for a
 * caller to read; init records the app id, name and channel.
 */
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TurboConfig config) {
        record("init", config.appId, config.appName, config.appChannel);
    }

    public static void onAppActive() {
        record("appActive");
    }

    public static void onPageResume() {
        record("pageResume");
    }

    public static void onRegister() {
        record("register");
    }

    public static void onGameCreateRole(String roleName) {
        record("gameCreateRole", roleName);
    }

    public static void onOrderPayed(int amount) {
        record("orderPayed", amount);
    }

    public static void onPay(int amount) {
        record("pay", amount);
    }

    private static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(':').append(arg);
        }
        events.add(line.toString());
    }
}
