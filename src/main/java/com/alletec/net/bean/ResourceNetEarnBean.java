/*
 * Holds a third-party app id and platform name as plain strings, set and read with no checks;
 * unset values read as null.
 */
package com.alletec.net.bean;

public class ResourceNetEarnBean {
    private String thirdAppid;
    private String thirdPlatform;

    public String getThirdAppid() {
        return thirdAppid;
    }

    public String getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdAppid(String thirdAppid) {
        this.thirdAppid = thirdAppid;
    }

    public void setThirdPlatform(String thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }
}
