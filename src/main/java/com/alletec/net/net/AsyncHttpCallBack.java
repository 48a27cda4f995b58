package com.alletec.net.net;

/**
 * Receives the raw response text. The action identifies which request finished; parsing is left to
 * the receiver.
 */
public interface AsyncHttpCallBack {
	/**
	 * 接口请求结束时回调
	 *
	 * @param action 所请求的netWorkAction接口
	 * @param sResult 请求返回结果
	 */
	void onSuccess(NetWorkAction action, String sResult);

}
