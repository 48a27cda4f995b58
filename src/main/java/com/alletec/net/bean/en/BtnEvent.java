/*
 * Names button events by a string key, with UnKnown as the fallback for keys that match no
 * constant.
 */
package com.alletec.net.bean.en;

import android.support.annotation.Nullable;

public enum BtnEvent {

    /**
     * 未知事件
     */
    UnKnown(""),
    /**
     * 认证
     */
    Certification("certification"),
    /**
     * 闪退
     */
    Crash("crash")



    ;

    private String value;

    BtnEvent(String value) {
        this.value = value;
    }

    /**
     * Compares each constant's value with the argument using equals, so a null or unlisted key
     * such as "share" returns UnKnown instead of null.
     */
    @Nullable
    public static BtnEvent getEnumByValue(String value) {
        BtnEvent[] values = BtnEvent.values();
        for (BtnEvent result : values) {
            if (result.getValue().equals(value)) {
                return result;
            }
        }
        return BtnEvent.UnKnown;

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
