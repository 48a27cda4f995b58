/*
 * Stand-in for the host framework's SDK singleton (package com.pelderia.sdk, not served by any
 * registry). The host gives it the game Activity and its parameters, forwards the Activity's
 * lifecycle to the plug-in's callback, and hears the plug-in's results: each one is printed and
 * kept in heard, in order, for the caller to read.
 */
package com.pelderia.sdk;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class PeldeRiaSDK {
    private static PeldeRiaSDK instance;

    public final List<String> heard = new ArrayList<>();
    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private ActivityCallbackAdapter activityCallback;

    public static PeldeRiaSDK getInstance() {
        if (instance == null) {
            instance = new PeldeRiaSDK();
        }
        return instance;
    }

    /** The host's Application has started. */
    public void onAppCreate(Application application) {
        this.application = application;
    }

    /** The host's game Activity and its parameters. */
    public void init(Activity activity, SDKParams params) {
        this.context = activity;
        this.sdkParams = params;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onResult(int code, String msg) {
        hear("onResult " + code + " " + msg);
    }

    public void onLoginResult(String result) {
        hear("onLoginResult " + result);
    }

    public void onSwitchAccount(String result) {
        hear("onSwitchAccount " + result);
    }

    public void onLogout() {
        hear("onLogout");
    }

    private synchronized void hear(String line) {
        System.out.println("[host] " + line);
        heard.add(line);
    }
}
