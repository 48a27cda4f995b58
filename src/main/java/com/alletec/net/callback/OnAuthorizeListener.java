/*
 * Reports that an authorization succeeded, or that it failed with a message.
 */
package com.alletec.net.callback;

public interface OnAuthorizeListener {
    void onSuccess();
    void onFail(String msg);
}
