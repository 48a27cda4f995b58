/*
 * Default platform statistics hooks that only log each lifecycle or business event under a
 * class-name tag. The init method also keeps the passed Application as the context.
 */
package com.orange.embedded.statistics;

import android.app.Application;
import android.content.Context;

import com.alletec.net.pa.Utile.LogUtil_;

public class BasePlatformStatistics {
    Context context;
    public void init(String appId, String appName, String channelId, Application context) {
        // This is the only method that stores state; every other hook just logs.
        this.context = context;
        LogUtil_.logStatis(TAG,"init");
    }

    public void activateApp() {
        LogUtil_.logStatis(TAG,"activateApp");
    }

    public void register() {
        LogUtil_.logStatis(TAG,"register");
    }

    public void onStart() {
        LogUtil_.logStatis(TAG,"onStart");
    }

    public void onResume(Context context) {
        LogUtil_.logStatis(TAG,"onResume");
    }

    public void accountLogin(boolean isNewAdUser) {
        LogUtil_.logStatis(TAG,"accountLogin");
    }


    public void createRole(String nickName) {
        LogUtil_.logStatis(TAG,"createRole");
    }

    public void submitPay(String orderIdPrefix, String orderId, String goodsName,
                          int amount, String currencyType, String channelType,
                          boolean isNewAdUser, int num) {
        LogUtil_.logStatis(TAG,"submitPay");
    }

    public void onExitApp() {
        LogUtil_.logStatis(TAG,"onExitApp");
    }

    /**
     * Although it is declared last, this instance field is set at construction, so it is ready
     * before any method runs.
     */
    private String TAG = BasePlatformStatistics.class.getName();

}
