/*
 * Stand-in for the Gism ad-attribution SDK's GismEventBuilder (com.elsavia.sdk, not served by any
 * registry): one event builder per kind, named "role", "pay", "register" or "custom".
 */
package com.elsavia.sdk;

import com.elsavia.sdk.event.CustomGismEvent;

public class GismEventBuilder {
    public static CustomGismEvent.Builder onRoleEVent() {
        return new CustomGismEvent.Builder("role");
    }

    public static CustomGismEvent.Builder onPayEvent() {
        return new CustomGismEvent.Builder("pay");
    }

    public static CustomGismEvent.Builder onRegisterEvent() {
        return new CustomGismEvent.Builder("register");
    }

    public static CustomGismEvent.Builder onCustomEvent() {
        return new CustomGismEvent.Builder("custom");
    }
}
