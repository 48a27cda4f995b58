/*
 * Pairs each ad event kind, from loading through clicks and playback completion, with the string
 * name getValue returns.
 */
package com.alletec.net.event;

public enum PeldeRiaEventType {
    ClickAD("adClicked"),
    LoadAD("adLoading"),
    WatchAD("adWatch"),
    AdPlayCompleted("adPlayCompleted"),
    AdClickedAd("adClickedAd");

    private String value;

    PeldeRiaEventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
