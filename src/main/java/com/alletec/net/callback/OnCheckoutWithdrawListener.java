/*
 * Delivers whether a withdrawal is allowed, or a failure message.
 */
package com.alletec.net.callback;

public interface OnCheckoutWithdrawListener {
    void onResult(boolean allow);
    void onFail(String msg);
}
