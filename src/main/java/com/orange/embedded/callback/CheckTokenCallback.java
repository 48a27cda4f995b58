/*
 * Single callback giving the outcome of a token check as a login flag.
 */
package com.orange.embedded.callback;

public interface CheckTokenCallback {

    void onCheckToken(boolean isLogin);
}
