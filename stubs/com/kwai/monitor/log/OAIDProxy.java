/*
 * Stand-in for the Kuaishou monitor SDK's OAIDProxy (com.kwai.monitor.log, not served by any
 * registry): where the SDK asks the app for the device's OAID.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
