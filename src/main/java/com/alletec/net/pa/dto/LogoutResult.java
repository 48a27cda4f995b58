/*
 * Carries a logout outcome as a code, a message and an open id string.
 */
package com.alletec.net.pa.dto;

public class LogoutResult  {

    /**
     * These codes reuse the numbers 1001 to 1003 that LoginResult gives to success, failure and
     * cancel, so a bare code only has meaning together with the class it came from.
     */
    public static final int LOGOUT_CODE_OUT = 1001;                 //登出
    public static final int LOGOUT_CODE_BBS = 1002;                 //bbs论坛点击【登出】
    public static final int LOGOUT_CODE_CANCLE = 1003;              //取消

    private int code;
    private String message;
    private String openUid;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOpenUid() {
        return openUid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpenUid(String openUid) {
        this.openUid = openUid;
    }
}
