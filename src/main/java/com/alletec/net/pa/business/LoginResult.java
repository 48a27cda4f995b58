/*
 * Carries the outcome of a login back to the caller. It holds a status code from the constants
 * below and a message, and on success also the user's open id, real-name status, birthday and
 * token. It is a plain Serializable holder: setters fill it, getters read it, and nothing checks
 * the values.
 */
package com.alletec.net.pa.business;

import java.io.Serializable;

public class LoginResult implements Serializable {
    // 未初始化异常
    public static final int NOT_INIT = 8888;
    public static final int LOGIN_CODE_APPID_NOT_FOUND = 1000;//游戏信息未初始化

    public static final int LOGIN_CODE_SUCCESS = 1001;//登录成功
    public static final int LOGIN_CODE_FAILED = 1002;//登录失败
    public static final int LOGIN_CODE_CANCEL = 1003;//取消登录
    /**
     * code为1000表示游戏信息未初始化
     * code为1001表示登录成功
     * code为1002表示登录失败
     * code为1003表示取消登陆
     */
    private int code;
    private String message;
    /**
     * Held as an int here, while LogoutResult keeps its open id as a String.
     */
    private int openUid;//登录openUid
    private int realNameStatus; //登录用户防沉迷实名认证状态
    private String birthday;//登录用户生日
    private String token;//登录的token信息

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getOpenUid() {
        return openUid;
    }

    public void setOpenUid(int openUid) {
        this.openUid = openUid;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints every field, token included, on one line.
        return "LoginResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", openUid=" + openUid +
                ", realNameStatus=" + realNameStatus +
                ", birthday='" + birthday + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
