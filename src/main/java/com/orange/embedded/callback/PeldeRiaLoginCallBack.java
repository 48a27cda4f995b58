/*
 * One call hands the finished login's LoginResult back to the caller.
 */
package com.orange.embedded.callback;

import com.alletec.net.pa.business.LoginResult;

/**
 * 登陆结果回调
 */
public interface PeldeRiaLoginCallBack {

	void onLoginFinish(LoginResult loginResult);
}
