/*
 * Sends events through GDTAction and ActionUtils once StatisticsFactory picks this class; init
 * forwards all four settings and must run before the other methods. onStart and activateApp log
 * two distinct named actions, and onExitApp falls back to the base class, which only logs.
 */
package com.alletec.net.statistics;

import android.app.Application;
import android.content.Context;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.alletec.net.pa.Utile.LogUtil_;

/**
 * 广点通统计工具类
 */
public class GdtStatistics extends BasePlatformStatistics {


    private String TAG = GdtStatistics.class.getName();

    @Override
    public void init(String appId, String appName, String channel, Application application) {
        GDTAction.init(application, appId, appName, channel);
        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onStart() {
        GDTAction.logAction("START_APP");
        LogUtil_.logStatis(TAG, "onStart");
    }

    @Override
    public void onResume(Context context) {
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        ActionUtils.onCreateRole(roleName);
        LogUtil_.logStatis(TAG, "createRole");
    }

    @Override
    public void submitPay(String contentType, String contentName, String contentId, int contentNumber,
                          String paymentChannel, String currency, boolean isPaySuccess, int currencyAmount) {

        try {
            // The currency parameter is not used: "CNY" is passed as a fixed value and
            // currencyAmount is not scaled, so 600 goes through as 600. Failed payments are
            // reported with isPaySuccess false.
            ActionUtils.onPurchase(contentType, contentName, contentId, contentNumber, paymentChannel, "CNY", currencyAmount, isPaySuccess);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        GDTAction.logAction("app_activate");
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        // Registration is always reported as a success with method "default"; login below forwards
        // its flag under the same method name.
        ActionUtils.onRegister("default", true);
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean loginSuccess) {
        ActionUtils.onLogin("default", loginSuccess);
        LogUtil_.logStatis(TAG, "accountLogin");
    }
}
