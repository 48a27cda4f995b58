/*
 * Callback that fires when the user switches to another account.
 */
package com.alletec.net.callback;

/**
 * 切换账号接口回调
 */
public interface PeldeRiaChangeAccountCallBack {
	void onChangeAccount();
}
