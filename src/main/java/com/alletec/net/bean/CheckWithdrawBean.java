/*
 * Plain data holder with an auth type string and an int bind status, exposed through getters and
 * setters that do no checks.
 */
package com.alletec.net.bean;

public class CheckWithdrawBean {
    //授权类型
    private String authType;
    //账号绑定状态
    private int isBind;

    public String getAuthType() {
        return authType;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }
}
