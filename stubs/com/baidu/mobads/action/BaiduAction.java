/*
 * Stand-in for the Baidu mobads action SDK's BaiduAction (com.baidu.mobads.action, not served by
 * any registry). It sends nothing: each call is kept in events as "name:arg:arg...", in order, for
 * a caller to read, e.g. "PURCHASE:{"purchase_money":600}" or "setOaid:<oaid>".
 */
package com.baidu.mobads.action;

import android.app.Application;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaiduAction {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Application application, long appId, String appName) {
        record("init", appId, appName);
    }

    public static void setActivateInterval(Application application, int interval) {
        record("setActivateInterval", interval);
    }

    public static void setPrintLog(boolean print) {
        record("setPrintLog", print);
    }

    public static void setPrivacyStatus(int status) {
        record("setPrivacyStatus", status);
    }

    public static void setOaid(String oaid) {
        record("setOaid", oaid);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, Arrays.toString(permissions),
                Arrays.toString(grantResults));
    }

    public static void logAction(String actionType) {
        record(actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        record(actionType, params);
    }

    private static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(':').append(arg);
        }
        events.add(line.toString());
    }
}
