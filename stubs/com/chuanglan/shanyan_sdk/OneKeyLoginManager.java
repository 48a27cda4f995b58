/*
 * Stand-in for the Chuanglan Shanyan one-key login SDK's OneKeyLoginManager (not served by any
 * registry). Every call answers at once through its listener. The device's number is what a test
 * sets with setPhoneNumber: without one, pre-fetch and the auth page fail (NO_NUMBER). With one,
 * openLoginAuth opens the auth page (1000) and the user's tap gives 1000 with
 * {"token":"shanyan-<number>"}. A second open while the page is up gives 1031; finishAuthActivity closes the page. Nothing is drawn, so the
 * page's look and loading indicator are taken and dropped.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {
    public static final int SUCCESS = 1000;
    public static final int FREQUENT_CLICK = 1031;
    public static final int NO_NUMBER = 1023;
    public static final String TOKEN_PREFIX = "shanyan-";

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private static String phoneNumber;

    private boolean authPageOpen;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /** The number of the device's SIM; null means none. */
    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(SUCCESS, result("appId", appId));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (phoneNumber == null) {
            listener.getPhoneInfoStatus(NO_NUMBER, result("innerDesc", "未获取到本机号码"));
        } else {
            listener.getPhoneInfoStatus(SUCCESS, result("innerDesc", "预取号成功"));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void openLoginAuth(boolean finishAfterLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        if (authPageOpen) {
            openListener.getOpenLoginAuthStatus(FREQUENT_CLICK, result("innerDesc", "授权页已打开"));
            return;
        }
        if (phoneNumber == null) {
            openListener.getOpenLoginAuthStatus(NO_NUMBER, result("innerDesc", "未获取到本机号码"));
            return;
        }
        authPageOpen = true;
        openListener.getOpenLoginAuthStatus(SUCCESS, result("innerDesc", "拉起授权页成功"));
        authPageOpen = !finishAfterLogin;
        String token = TOKEN_PREFIX + phoneNumber;
        loginListener.getOneKeyLoginStatus(SUCCESS, result("token", token));
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
        authPageOpen = false;
    }

    public boolean isAuthPageOpen() {
        return authPageOpen;
    }

    private static String result(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
