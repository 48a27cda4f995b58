/*
 * Sends a heartbeat over the shared web socket every 20 seconds through a message loop on a static
 * Handler.
 */
package com.alletec.net.helper;

import android.os.Handler;
import android.os.Message;

import com.alletec.net.callback.MyWebSocket;
import com.alletec.net.core.MetaUtils;
import com.alletec.net.pa.business.PeldeRiaCenter;

public class HeartHelper {
    private static final long heartDelay = 20_000L;

    /**
     * Each tick sends one heartbeat and schedules the next; once getWebSocket() returns null,
     * nothing is rescheduled and the loop stops until startSendHeart runs again.
     */
    private static Handler heartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MyWebSocket.getWebSocket() != null) {
                MyWebSocket.getWebSocket().sendHeart();
                heartHandler.sendEmptyMessageDelayed(1, heartDelay);
            }
        }
    };

    public static void startSendHeart(String uid, String token) {
        // Clearing pending ticks first keeps repeated calls from running two loops; the first tick
        // comes 20 seconds later.
        heartHandler.removeMessages(1);
        heartHandler.sendEmptyMessageDelayed(1, heartDelay);
        try {
            MyWebSocket.getWebSocket(Integer.parseInt(uid), token, MetaUtils.getGameId(PeldeRiaCenter.getContext()) + "", PeldeRiaCenter.getImei());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSendHeart() {
        if (heartHandler != null)
            heartHandler.removeMessages(1);
    }

}
