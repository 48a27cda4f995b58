/*
 * WebSocket client that logs each connection event and forwards it to one
 * MyWebSocket.OnFailedInterface listener. Open, incoming text, close and error each trigger the
 * matching listener method.
 */
package com.alletec.net.callback;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 消息通信类
 * 
 * */
public class MsgWebSocketClient extends WebSocketClient {		 
	private static String LOG_TAG = "WebSocketClient";
	MyWebSocket.OnFailedInterface onFailedInterface;
	  
	    /**
	     * The URI is parsed here, so a malformed address throws URISyntaxException before any
	     * connection is tried; the listener must not be null, because every event handler calls it
	     * without a check.
	     */
	    public MsgWebSocketClient(String serverUri,MyWebSocket.OnFailedInterface onFailed) throws URISyntaxException {
	        super(new URI(serverUri));
	        this.onFailedInterface = onFailed;
	    }
	 
	    @Override
	    public void onOpen(ServerHandshake handshakedata) {
	        Log.d(LOG_TAG, "WebSocketClient onOpen...");
	        // Logs every HTTP header of the server's handshake response before telling the
	        // listener that the socket is open.
	        Iterator<String> it=handshakedata.iterateHttpFields();
	        while(it.hasNext())
	        {
	            String key=it.next();
	            Log.d(LOG_TAG, "WebSocketClient:"+ key+":"+handshakedata.getFieldValue(key)  );
	        }
            onFailedInterface.onOpen();
             
	    }
 
	    @Override
	    public void onMessage(String message) {
	        Log.d(LOG_TAG, "WebSocketClient onMessage："+message);
	        onFailedInterface.onSuccess(message);
	    }
	      
	    @Override
	    public void onClose(int code, String reason, boolean remote) {
	        Log.d(LOG_TAG, "WebSocketClient onClose..."+"paramint "+code +"---"+reason);
	        onFailedInterface.onClose();
	    }
	  
	    @Override
	    public void onError(Exception e) {
	    	System.out.println("socket 异常"+e);
	    	onFailedInterface.onFailed();

	    }  
}
