/*
 * Distinguishes the common login mode (code 0) from tourist mode (code 1).
 */
package com.alletec.net.bean.en;

import android.support.annotation.Nullable;

/**
 * 登录模式
 */
public enum LoginMode {

    /**
     * 普通登录模式
     */
    Common(0),
    /**
     * 游客登录模式
     */
    Tourist(1)


    ;

    private int type;

    LoginMode(int type) {
        this.type = type;
    }

    /**
     * Returns the constant whose code equals value; any other code, such as 2 or -1, falls back to
     * Common, never null.
     */
    @Nullable
    public static LoginMode getEnumByValue(int value) {
        LoginMode[] values = LoginMode.values();
        for (LoginMode result : values) {
            if (value == result.getType()) {
                return result;
            }
        }
        return LoginMode.Common;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
