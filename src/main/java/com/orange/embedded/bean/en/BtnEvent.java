/*
 * Maps event strings to button events. The lookup calls equals on each constant's value, so null
 * or unmatched input gives UnKnown, and "" matches UnKnown directly.
 */
package com.orange.embedded.bean.en;

import android.support.annotation.Nullable;

public enum  BtnEvent {

    UnKnown(""),
    Certification("certification"),
    Crash("crash");

    private String value;

    BtnEvent(String value) {
        this.value = value;
    }
    @Nullable
    public static BtnEvent getEnumByValue(String value) {
        for(BtnEvent state: BtnEvent.values()){
            if (state.getValue().equals(value)){
                return state;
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
