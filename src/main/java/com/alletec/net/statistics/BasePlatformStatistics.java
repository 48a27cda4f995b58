/*
 * Default statistics implementation whose methods do nothing but write a log line, apart from init
 * also storing the application. StatisticsFactory returns this class itself before initialization,
 * for unrecognised channels and when sampling disables sending; the platform classes extend it and
 * override the events they report.
 */
package com.alletec.net.statistics;

import android.app.Application;
import android.content.Context;

import com.alletec.net.pa.Utile.LogUtil_;

public class BasePlatformStatistics {

    private String TAG = BasePlatformStatistics.class.getName();

    /**
     * Set only by this class's init; the subclass init methods shown do not call super, so it
     * stays null for them.
     */
    Context context;

    public void init(String appId, String appName, String channel, Application application) {
        this.context = application;
        LogUtil_.logStatis(TAG, "init");
    }

    public void onResume(Context context) {
        LogUtil_.logStatis(TAG, "onResume");
    }

    public void createRole(String roleName) {
        LogUtil_.logStatis(TAG, "createRole");
    }

    public void submitPay(String contentType, String contentName, String contentId, int contentNumber,
                          String paymentChannel, String currency, boolean isPaySuccess, int currencyAmount) {
        LogUtil_.logStatis(TAG, "submitPay");
    }

    public void activateApp() {
        LogUtil_.logStatis(TAG, "activateApp");
    }

    public void register() {
        LogUtil_.logStatis(TAG, "register");
    }

    public void accountLogin(boolean loginSuccess) {
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    public void onStart() {
        LogUtil_.logStatis(TAG, "onStart");
    }

    public void onExitApp() {
        LogUtil_.logStatis(TAG, "onExitApp");
    }
}
