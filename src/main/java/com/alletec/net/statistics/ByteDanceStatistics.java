/*
 * Reports game events to AppLog, through GameReportHelper and AppLog.onEventV3, once
 * StatisticsFactory picks this class. init has to run first; it builds an InitConfig from the app
 * id and channel, with auto start enabled, and does not use appName. Each other method maps to one
 * event, except onResume and onStart, which only log.
 */
package com.alletec.net.statistics;

import android.app.Application;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.pa.business.PeldeRiaCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字节跳动统计工具类
 */
public class ByteDanceStatistics extends BasePlatformStatistics {

    private String TAG = ByteDanceStatistics.class.getName();

    @Override
    public void init(String appId, String appName, String channel, Application application) {
        final InitConfig config = new InitConfig(appId, channel);
        //部署在国内
        config.setUriConfig(0);
        config.setEnablePlay(true);
        // 自动开启统计
        config.setAutoStart(true);
        AppLog.init(application, config);

        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable e) {
                LogUtil_.logStatis(TAG, msg);
            }
        });

        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onResume(Context context) {
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        GameReportHelper.onEventCreateGameRole(roleName);
    }

    @Override
    public void submitPay(String contentType, String contentName, String contentId, int contentNumber,
                          String paymentChannel, String currency, boolean isPaySuccess, int currencyAmount) {

        try {
            // currencyAmount is integer-divided by 100, so 650 becomes 6 and 99 becomes 0; failed
            // payments are reported too, with isPaySuccess false.
            GameReportHelper.onEventPurchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency, isPaySuccess, currencyAmount / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        JSONObject obj = new JSONObject();
        try {
            // The event carries the current epoch milliseconds under "time"; if the put fails the
            // event is still sent with an empty object.
            obj.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("app_activate", obj);
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        // The registration method string is "adId:" followed by PeldeRiaCenter.getAdId(), and
        // success is always reported as true.
        GameReportHelper.onEventRegister("adId:" + PeldeRiaCenter.getAdId(), true);
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean loginSuccess) {
        // Unlike BaiduStatistics, the success flag is passed through, so failed logins are
        // reported too.
        GameReportHelper.onEventLogin("account_login", loginSuccess);
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    @Override
    public void onStart() {
        LogUtil_.logStatis(TAG, "onStart");
    }
}
