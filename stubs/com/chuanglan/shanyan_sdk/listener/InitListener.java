/*
 * Stand-in for the Chuanglan Shanyan one-key login SDK's InitListener
 * (not served by any registry): OneKeyLoginManager answers through it with a code and a JSON
 * result.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
