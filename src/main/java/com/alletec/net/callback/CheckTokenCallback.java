/*
 * Callback that receives whether a token check found the token valid.
 */
package com.alletec.net.callback;

public interface CheckTokenCallback {
    void onCheckToken(boolean isValid);
}
