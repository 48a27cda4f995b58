/*
 * Reports events through GismSDK once StatisticsFactory picks this class. init builds a GismConfig
 * from the app id, name and channel and must run before the other methods. onStart and activateApp
 * both call onLaunchApp, while onExitApp forwards to the SDK without writing a log line. Pay,
 * register and role reports are built with GismEventBuilder, and onResume only logs.
 */
package com.alletec.net.statistics;

import android.app.Application;
import android.content.Context;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.elsavia.sdk.event.CustomGismEvent;
import com.alletec.net.pa.Utile.LogUtil_;

import java.math.BigDecimal;

/**
 * UC广告统计工具类
 */
public class UcStatistics extends BasePlatformStatistics {

    private String TAG = UcStatistics.class.getName();

    @Override
    public void init(String appId, String appName, String channel, Application application) {
        GismConfig config = GismConfig.newBuilder(application)
                .appID(appId)
                .appName(appName)
                .appChannel(channel)
                .build();
        GismSDK.init(config);

        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onExitApp() {
        GismSDK.onExitApp();
    }

    @Override
    public void onStart() {
        GismSDK.onLaunchApp();
        LogUtil_.logStatis(TAG, "onStart");
    }

    @Override
    public void onResume(Context context) {
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        // roleName is not sent; the role event is built without calling any builder setters.
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        LogUtil_.logStatis(TAG, "createRole");
    }

    @Override
    public void submitPay(String contentType, String contentName, String contentId, int contentNumber,
                          String paymentChannel, String currency, boolean isPaySuccess, int currencyAmount) {

        if (isPaySuccess) {
            // 支付成功上报
            float payPrice = currencyAmount * 1.0f / 100;

            try {
                BigDecimal bigDecimal = new BigDecimal(payPrice);
                payPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                GismSDK.onEvent(
                        GismEventBuilder.onPayEvent()
                                .isPaySuccess(isPaySuccess)
                                .payAmount(payPrice)
                                .contentType(contentType)
                                .contentName(contentName)
                                .payChannelName(paymentChannel)
                                .build()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        GismSDK.onLaunchApp();
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        GismSDK.onEvent(
                GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType("default")
                        .build()
        );
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean loginSuccess) {
        // "login"/"success" is sent for a successful login only. The cast assumes onCustomEvent
        // returns a CustomGismEvent.Builder.
        if (loginSuccess) {
            CustomGismEvent.Builder builder = (CustomGismEvent.Builder) GismEventBuilder.onCustomEvent()
                    .putKeyValue("login", "success");
            GismSDK.onEvent(builder.build());
        }
        LogUtil_.logStatis(TAG, "accountLogin");
    }
}
