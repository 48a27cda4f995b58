/*
 * Forwards role, registration, login and payment events to BaiduAction when StatisticsFactory
 * selects this subclass. init must run first: it parses the numeric app id, configures BaiduAction
 * and then reports READ_PHONE_STATE as granted. Every other method either logs one named action or
 * only writes a local log line.
 */
package com.alletec.net.statistics;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mobads.action.BaiduAction;
import com.alletec.net.pa.Utile.LogUtil_;

import org.json.JSONObject;

/**
 * 百度统计工具类
 */
public class BaiduStatistics extends BasePlatformStatistics {

    private String TAG = BaiduStatistics.class.getName();

    @Override
    public void init(String appId, String appName, String channel, Application application) {
        long longValue = 0;
        try {
            // A non-numeric or null appId throws here and is caught, so BaiduAction.init receives
            // 0; for example "abc" gives 0 and "12345" gives 12345.
            longValue = Long.parseLong(appId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        BaiduAction.init(application, longValue, appName);
        BaiduAction.setActivateInterval(application, 7);
        BaiduAction.setPrintLog(true);
        BaiduAction.setPrivacyStatus(1);

        LogUtil_.logStatis(TAG, "init");

        // 告知 SDK 已授予 READ_PHONE_STATE 权限
        int requestCode = 1024;
        String[] permissions = new String[1];
        permissions[0] = "android.permission.READ_PHONE_STATE";
        int[] grantResults = new int[1];
        grantResults[0] = PackageManager.PERMISSION_GRANTED;
        // Builds a one-entry permission result by hand, pairing READ_PHONE_STATE with
        // PERMISSION_GRANTED under request code 1024, and passes it to the SDK; this method makes
        // no actual permission check.
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onExitApp() {
    }

    @Override
    public void onResume(Context context) {
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        BaiduAction.logAction("CREATE_ROLE");
        LogUtil_.logStatis(TAG, "createRole");
    }

    @Override
    public void submitPay(String contentType, String contentName, String contentId, int contentNumber,
                          String paymentChannel, String currency, boolean isPaySuccess, int currencyAmount) {

        try {
            if (isPaySuccess) {
                // 支付成功上报数据
                JSONObject purchase = new JSONObject();
                // The amount is sent unscaled, so 600 becomes purchase_money 600; a failed payment
                // sends nothing but still reaches the log line below.
                purchase.put("purchase_money", currencyAmount);
                BaiduAction.logAction("PURCHASE", purchase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        BaiduAction.logAction("REGISTER");
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean loginSuccess) {
        // LOGIN is sent for a successful login only.
        if (loginSuccess) {
            BaiduAction.logAction("LOGIN");
        }
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    @Override
    public void onStart() {
        LogUtil_.logStatis(TAG, "onStart");
    }
}
