/*
 * Keeps a websocket heartbeat going: startSendHeart opens the socket and schedules a message, and
 * each handled message sends a heartbeat and schedules the next one 20 seconds later. The loop
 * ends when no socket is available or stopSendHeart removes the pending message.
 */
package com.orange.embedded.helper;

import android.os.Handler;
import android.os.Message;

import com.orange.embedded.callback.MyWebSocket;
import com.alletec.net.core.MetaUtils;
import com.orange.embedded.pa.business.PeldeRiaCenter;

public class HeartHelper {

	/**
	 * 心跳事件间隔
	 */
	private static final long heartDelay = 20000;

	/**
	 * @Description: 发送心跳包
	 */
	public static void startSendHeart(String uid, String token) {
		// Clearing any pending message first keeps repeated calls from starting parallel heartbeat
		// loops.
		heartHandler.removeMessages(1);
		heartHandler.sendEmptyMessageDelayed(1, heartDelay);
		try {
			// A non-numeric uid makes parseInt throw; the exception is only printed, but the
			// heartbeat already scheduled still runs.
			MyWebSocket.getWebSocket(Integer.parseInt(uid), token,
					MetaUtils.getGameId(PeldeRiaCenter.getContext()) + "", PeldeRiaCenter.getImei());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description: 发送心跳包的handler
	 */
	private static Handler heartHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// With no socket, no further message is scheduled, so the loop stops until
			// startSendHeart is called again.
			if (MyWebSocket.getWebSocket() != null) {
				MyWebSocket.getWebSocket().sendHeart();
				heartHandler.sendEmptyMessageDelayed(1, heartDelay);
			}
		}

	};

	public void stopSendHeart() {
		if (heartHandler != null) {
			heartHandler.removeMessages(1);
		}
	}
}
