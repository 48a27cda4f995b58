/*
 * Holds two int settings, a login mode and a flag for showing the floating window, through plain
 * accessors; unset values read as 0.
 */
package com.alletec.net.bean;

public class LoginType {
    //登录模式
    private int loginMode;
    //是否显示悬浮窗
    private int isShowFloatingWindow;

    public int getIsShowFloatingWindow() {
        return isShowFloatingWindow;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setIsShowFloatingWindow(int isShowFloatingWindow) {
        this.isShowFloatingWindow = isShowFloatingWindow;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }
}
