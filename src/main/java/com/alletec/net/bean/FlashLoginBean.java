/*
 * Plain holder pairing an app id string with an int enabled flag; an unset app id reads as null
 * and an unset flag as 0.
 */
package com.alletec.net.bean;

public class FlashLoginBean {
    private String appId;
    private int enabled;

    public String getAppId() {
        return appId;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
