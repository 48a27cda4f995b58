/*
 * Stand-in for the ByteDance applog conversion SDK's AppLog (not served by any registry). It sends
 * nothing: each call, and each GameReportHelper event, is kept in events as "name:arg:arg...",
 * in order, for a caller to read, and handed to the config's logger when one is set.
 */
package com.bytedance.applog;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static InitConfig config;

    public static void init(Application application, InitConfig config) {
        AppLog.config = config;
        record("init", config.appId, config.channel);
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event, params);
    }

    static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(':').append(arg);
        }
        events.add(line.toString());
        if (config != null && config.logger != null) {
            config.logger.log(line.toString(), null);
        }
    }
}
