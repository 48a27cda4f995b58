/*
 * Exit callback taking a command code; TIME_OVER (1) is the only code defined here.
 */
package com.orange.embedded.callback;

public interface PpExitListener {
    int TIME_OVER = 1;
    void onExit(int cmd);
}
