/*
 * Two login modes with codes 0 and 1. getEnumByValue falls back to Common, so an unknown code such
 * as 7 is treated as the ordinary mode.
 */
package com.orange.embedded.bean.en;

import android.support.annotation.Nullable;

public enum  LoginMode {

    Common(0),
    Tourist(1);

    private int type;

    LoginMode(int type) {
        this.type = type;
    }
    @Nullable
    public static LoginMode getEnumByValue(int value) {
        for(LoginMode state: LoginMode.values()){
            if (value == state.getType()){
                return state;
            }
        }
        return LoginMode.Common;
    }
    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
