/*
 * Stand-in for the Chuanglan Shanyan one-key login SDK's OpenLoginAuthListener
 * (not served by any registry): OneKeyLoginManager answers through it with a code and a JSON
 * result.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
