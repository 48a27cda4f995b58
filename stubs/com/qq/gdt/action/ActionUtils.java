/*
 * Stand-in for the Tencent GDT user-action SDK's ActionUtils (com.qq.gdt.action, not served by
 * any registry): each event is kept in GDTAction.events, e.g. "register:default:true".
 */
package com.qq.gdt.action;

public class ActionUtils {
    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.record("register", method, isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.record("login", method, isSuccess);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.record("createRole", roleName);
    }

    public static void onPurchase(String contentType, String contentName, String contentId,
                                  int contentNumber, String paymentChannel, String currency,
                                  int value, boolean isSuccess) {
        GDTAction.record("purchase", contentType, contentName, contentId, contentNumber,
                paymentChannel, currency, value, isSuccess);
    }
}
