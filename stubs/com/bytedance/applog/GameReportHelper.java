/*
 * Stand-in for the ByteDance applog conversion SDK's GameReportHelper (not served by any
 * registry): each game event is kept in AppLog.events, e.g. "login:account_login:true".
 */
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register", method, isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.record("login", method, isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("createGameRole", roleId);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
        AppLog.record("purchase", contentType, contentName, contentId, contentNumber,
                paymentChannel, currency, isSuccess, currencyAmount);
    }
}
