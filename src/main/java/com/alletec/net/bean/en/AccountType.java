/*
 * Enumerates account and login types, each pairing a numeric code with a Chinese display name;
 * getEnumByValue maps a code back to its constant.
 */
package com.alletec.net.bean.en;

import android.support.annotation.Nullable;

/**
 * 账号类型
 */
public enum AccountType {

    /**
     * 快速注册
     */
    FastRegister(1, "快速注册"),
    /**
     * 账号登录
     */
    AccountLogin(2, "账号登录"),
    /**
     * 手机号登录
     */
    MobileLogin(3, "手机号登录"),
    /**
     * 闪验一键登录
     */
    OneKeyLogin(4, "闪验一键登录"),
    /**
     * 游客登录
     */
    TouristLogin(5, "游客登录"),
    /**
     * 未知
     */
    UnKnown(-1, "未知")


    ;

    private int type;
    private String name;

    AccountType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans values() in declaration order, and a code that matches no constant, such as 0 or 6,
     * yields UnKnown, so the result is never null.
     */
    @Nullable
    public static AccountType getEnumByValue(int value) {
        AccountType[] values = AccountType.values();
        for (AccountType result : values) {
            if (value == result.getType()) {
                return result;
            }
        }
        return AccountType.UnKnown;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
