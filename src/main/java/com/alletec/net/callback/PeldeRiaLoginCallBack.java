/*
 * Receives the LoginResult once a login flow finishes.
 */
package com.alletec.net.callback;

import com.alletec.net.pa.business.LoginResult;

/**
 * 登录回调接口
 */
public interface PeldeRiaLoginCallBack {
    void onLoginFinish(LoginResult loginResult);
}
