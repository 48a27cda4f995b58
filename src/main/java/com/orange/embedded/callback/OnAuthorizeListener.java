/*
 * Success carries no data; failure carries only an error message string.
 */
package com.orange.embedded.callback;

/**
 * 类简介：授权回调
 */
public interface OnAuthorizeListener {
    void onFail(String error);

    void onSuccess();
}
