/*
 * Stand-in for the Chuanglan Shanyan one-key login SDK's OneKeyLoginListener
 * (not served by any registry): OneKeyLoginManager answers through it with a code and a JSON
 * result.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
