/*
 * Keeps one shared instance along with static connection parameters (uid, token, game id, device
 * id) and two volatile flags. The four-argument getWebSocket stores the parameters and creates the
 * instance on the first call. On later calls it runs close and then clears isStop, so the same
 * instance becomes active again. A static Handler re-posts itself every 30 seconds and reads
 * hasConnect and isStop on each run.
 */
package com.orange.embedded.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 类简介：Socket连接
 */
public class MyWebSocket {


    private static int mUid;
    private static String mToken;
    private static String mGameId;
    private static String mDeviceId;
    /**
     * The flags are volatile, so writes made on any thread are seen by the Handler's thread.
     */
    private static volatile boolean hasConnect = false;
    private static MyWebSocket webSocket;
    private static volatile boolean isStop = false;

    private MyWebSocket() {
    }

    public static void close() {
        isStop = true;
    }

    /**
     * Returns null until the four-argument overload has run at least once.
     */
    public static MyWebSocket getWebSocket() {
        return webSocket;
    }

    public interface OnFailedInterface {
        void onFailed();

        void onSuccess(String str);

        void onClose();

        void onOpen();
    }

    public static MyWebSocket getWebSocket(int uid, String token, String game_id, String deviceId) {
        try {
            Log.d("MyWebSocket", "start");
            mUid = uid;
            mToken = token;
            mGameId = game_id;
            mDeviceId = deviceId;
            if (webSocket == null) {
                webSocket = new MyWebSocket();
            } else {
                // close sets isStop here, and the line after this block clears it again for the
                // reused instance.
                close();
            }
            isStop = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webSocket;
    }

    // 每30秒检查一次连接状态
    private static Handler handlerCheck = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The next run is scheduled before the flags are read, so the 30-second cycle
            // continues whichever branch is taken.
            handlerCheck.sendEmptyMessageDelayed(1, 30 * 1000L);
            if (!hasConnect) {
                if (!isStop) {
                }
            }
        }
    };

    private static void reConnectionService(int uid, String token, final String game_id, final String deviceId) {
        try {
            Log.d("MyWebSocket", "reConnectionService");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendHeart() {
        try {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the given parameters to the static reConnectionService.
     */
    public void reConnect(int uid, String token, String game_id, String deviceId) {
        reConnectionService(uid, token, game_id, deviceId);
    }
}
