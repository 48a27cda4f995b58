/*
 * Keeps one process-wide WebSocket message connection in static state shared by all callers. The
 * four-argument getWebSocket stores the credentials, clears the stop flag, builds a client and
 * arms a 30-second watchdog on handlerCheck. When the socket opens, a login event carrying those
 * credentials is sent. onClose clears hasConnect, and the watchdog then reconnects unless close()
 * has set isStop.
 */
package com.alletec.net.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.business.PeldeRiaCenter;

public class MyWebSocket {
	/**
	 * 用来维持通信是否有效
	 */
	static Handler handlerCheck = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Rescheduling comes first, so the check repeats every 30 seconds; a reconnect is
			// tried only while disconnected and not stopped, and it reuses the credentials stored
			// by the last getWebSocket call.
			handlerCheck.sendEmptyMessageDelayed(1, 30000);
			if (!hasConnect && !isStop) {
				if (socketClient == null) {
					reConnectionService(mUid, mToken, mGameId, mDeviceId);
				} else {
					socketClient.reconnect();
				}
			}
		}
	};


	private static MsgWebSocketClient socketClient = null;

	private static String mToken;
	private static String mGameId;
	private static String mDeviceId;
	private static int mUid;
	// 是否与服务器建立了通信
	private static volatile boolean hasConnect = false;
	// 此次消息服务是否被停止，停止后不再自动重连
	private static volatile boolean isStop = false;
	private static MyWebSocket webSocket = null;

	private MyWebSocket() {

	}

	/**
	 * Returns the instance created by the four-argument overload, or null if that overload has not
	 * been called yet.
	 */
	public static MyWebSocket getWebSocket() {
		return webSocket;
	}

	/**
	 * 获取socket工具类 时，必须初始化数据
	 */
	public static MyWebSocket getWebSocket(int uid, String token, String gameId,
			String deviceId) {
		try {
			Log.d("MyWebSocket", "start");
			mUid = uid;
			mToken = token;
			mGameId = gameId;
			mDeviceId = deviceId;

			// A repeat call closes the previous client first; close() sets isStop, which is
			// cleared right after so the watchdog resumes.
			if (webSocket == null) {
				webSocket = new MyWebSocket();
			}else {
				close();
			}
			isStop = false;


			if (socketClient == null) {
				// 初始化用消息通信的工具
				handlerCheck.removeMessages(1);
				handlerCheck.sendEmptyMessageDelayed(1, 30000);
				reConnectionService(uid, token, gameId, deviceId);
			} else {
				socketClient.reconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webSocket;
	}

	private static void reConnectionService(final int uid, final String token, final String gameId,
			final String deviceId) {
		try {
			Log.d("MyWebSocket", "reConnectionService");

			socketClient = new MsgWebSocketClient("ws://"+ ResourceConfig.SOCKET_URL,
					new OnFailedInterface() {
						@Override
						public void onFailed() {
							Log.d("MyWebSocket", "onfailed");
						}

						@Override
						public void onSuccess(String msg) {
							Log.d("MyWebSocket", "onSuccess");

						}

						@Override
						public void onOpen() {
							hasConnect = true;
							try {
								if (hasConnect) {
									int  iGameId = Integer.parseInt(gameId);
									JsonObject jsonObject=new JsonObject();
									jsonObject.addProperty("event","login");
									JsonObject data=new JsonObject();
									data.addProperty("uid",uid);
									data.addProperty("token",token);
									data.addProperty("gameId",iGameId);
									data.addProperty("deviceId",deviceId);
									data.addProperty("androidId", PeldeRiaCenter.getAndroidId());
									data.addProperty("platform","ANDROID");
									jsonObject.add("data",data);
									socketClient.send(jsonObject.toString());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onClose() {
							hasConnect = false;
						}
					});
			socketClient.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the service stopped so the watchdog stops reconnecting, then closes and drops the
	 * client; hasConnect is cleared only when the close callback fires.
	 */
	public static void close() {
		isStop= true;
		if (socketClient != null) {
			socketClient.close();
			socketClient = null;
		}
	}

	public void reConnect(int uid, String token, String gameId, String deviceId) {
		reConnectionService(uid, token, gameId, deviceId);
	}

	/**
	 * 发送心跳包
	 */
	public void sendHeart() {
		try {
			if (isStop && hasConnect) {
				socketClient.close();
			} else {
				if (socketClient != null) {
					if (hasConnect) {
						System.out.println("socket sendheart  ");
						socketClient.send("{\"event\":\"health\", \"data\":{}}");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回调接口
	 */
	public interface OnFailedInterface {
		void onOpen();

		void onClose();

		void onFailed();

		void onSuccess(String data);
	}
}
