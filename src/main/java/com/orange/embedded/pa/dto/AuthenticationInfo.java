/*
 * Holds three reporting permission flags as plain booleans. Each is false until set, so an
 * unfilled object reads as not closed, not certified and without position permission.
 */
package com.orange.embedded.pa.dto;

public class AuthenticationInfo {
    /**
     * 用于判断当前上报权限的情况的bean类
     * close 用户隐私权限管理中是否关闭上报
     * login_certification 系统认证权限，用于判断是否可以上报用户信息是否上报
     * position 地理位置权限
     */
    boolean close;
    boolean login_certification;
    boolean position;
    public boolean isClose() {
        return close;
    }

    public boolean isLogin_certification() {
        return login_certification;
    }

    public boolean isPosition() {
        return position;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void setLogin_certification(boolean login_certification) {
        this.login_certification = login_certification;
    }

    public void setPosition(boolean position) {
        this.position = position;
    }
}
