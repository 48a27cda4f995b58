/*
 * Single no-argument notification; implementers receive no account details with it.
 */
package com.orange.embedded.callback;

/**
 * 切换账号回调
 */
public interface PeldeRiaChangeAccountCallBack {
    void onChangeAccount();
}
