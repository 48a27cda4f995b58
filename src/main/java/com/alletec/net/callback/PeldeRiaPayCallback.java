package com.alletec.net.callback;

/**
 * DialogUtils passes the same status codes through when a payment page is closed.
 */
public interface PeldeRiaPayCallback {

	// status支付状态 5000支付成功 5001支付失败 5002支付取消 5003支付结果确认中
	void onPayFinished(int status);
	
}
