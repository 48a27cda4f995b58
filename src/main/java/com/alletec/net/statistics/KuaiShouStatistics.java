/*
 * Reports events through TurboAgent once StatisticsFactory picks this class. init builds a
 * TurboConfig with debug output enabled and must run before the other methods. onStart and
 * activateApp both call onAppActive, so calling both invokes it twice. accountLogin sends no SDK
 * event and only writes a log line.
 */
package com.alletec.net.statistics;

import android.app.Application;
import android.content.Context;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.pa.business.PeldeRiaCenter;

/**
 * 快手统计工具类
 */
public class KuaiShouStatistics extends BasePlatformStatistics {

    private String TAG = KuaiShouStatistics.class.getName();

    @Override
    public void init(String appId, String appName, String channel, Application application) {
        // 初始化SDK
        final TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(application)
                .setAppId(appId)
                .setAppName(appName)
                .setAppChannel(channel)
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        // The OAID is read lazily: PeldeRiaCenter.getOaId() runs each time the SDK
                        // calls getOAID, not once at init.
                        return PeldeRiaCenter.getOaId();
                    }
                })
                .setEnableDebug(true).build();
        // The OAID proxy and debug flag are fixed into turboConfig by build(), so changing them
        // later needs a new config and a new init call.
        TurboAgent.init(turboConfig);

        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onResume(Context context) {
        // 统计页面恢复
        TurboAgent.onPageResume();
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        TurboAgent.onGameCreateRole(roleName);
        LogUtil_.logStatis(TAG, "createRole");
    }

    @Override
    public void submitPay(String contentType, String contentName, String contentId, int contentNumber,
                          String paymentChannel, String currency, boolean isPaySuccess, int currencyAmount) {

        try {
            if (isPaySuccess) {
                // Integer division truncates, so 1999 becomes 19 and 50 becomes 0. The same fee
                // goes to both onOrderPayed and onPay, and a failed payment sends neither.
                int fee = currencyAmount / 100;
                // 统计支付成功功能
                TurboAgent.onOrderPayed(fee);
                TurboAgent.onPay(fee);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        // 统计激活功能
        TurboAgent.onAppActive();
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        // 统计注册功能
        TurboAgent.onRegister();
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean loginSuccess) {
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    @Override
    public void onStart() {
        TurboAgent.onAppActive();
        LogUtil_.logStatis(TAG, "onStart");
    }
}
