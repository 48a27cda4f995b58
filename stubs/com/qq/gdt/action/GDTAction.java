/*
 * Stand-in for the Tencent GDT user-action SDK's GDTAction (com.qq.gdt.action, not served by any
 * registry). It sends nothing: each call, and each ActionUtils event, is kept in events as
 * "name:arg:arg...", in order, for a caller to read.
 */
package com.qq.gdt.action;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Application application, String appId, String appName, String channel) {
        record("init", appId, appName, channel);
    }

    public static void logAction(String actionType) {
        record(actionType);
    }

    static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(':').append(arg);
        }
        events.add(line.toString());
    }
}
