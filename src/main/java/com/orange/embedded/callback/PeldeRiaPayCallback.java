/*
 * DialogUtils passes status codes such as 5000, 5001 and 5003 here.
 */
package com.orange.embedded.callback;

/**
 * 支付结果回调
 */
public interface PeldeRiaPayCallback {
    void onPayFinished(int status);
}
