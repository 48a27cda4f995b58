/*
 * Pairs each app-start, SDK-start, login and menu event kind with the fixed string name that
 * getValue returns.
 */
package com.alletec.net.event;

public enum MyEventType {
    StartApp("startApp"),
    StartSDK("startSDK"),
    LoginFinish("loginFinish"),
    MenuRadShow("menuRadShow"),
    MenuRadClick("menuRadClick"),
    MenuItemRadClick("menuItemRadClick");

    private String value;

    MyEventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
