/*
 * Stand-in for the host framework's Activity callback (package com.pelderia.sdk, not served by any
 * registry). The host forwards the game Activity's lifecycle to the one that the plug-in registers.
 */
package com.pelderia.sdk;

public class ActivityCallbackAdapter {
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
