/*
 * Holds three independent flags: login certification, a successful close, and positioning. Each
 * starts false and changes only through its setter.
 */
package com.alletec.net.pa.dto;

public class AuthenticationInfo {

    boolean login_certification;//登录认证
    boolean close;//请求成功并且成功关闭
    boolean position;//定位

    public void setPosition(boolean position) {
        this.position = position;
    }

    public boolean isPosition() {
        return position;
    }

    public boolean isLogin_certification() {
        return login_certification;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void setLogin_certification(boolean login_certification) {
        this.login_certification = login_certification;
    }
}
