package com.alletec.net.core;

import android.content.Context;
import android.util.Log;

import com.alletec.net.pa.http.RPCClient;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler{

	private Context context = null;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public DefaultExceptionHandler(Context context) {
		this.context = context;
		// The handler installed before this one (the system's, which ends the process) is kept to
		// hand the crash on to; one left by an earlier init is skipped so a crash is reported once.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (defaultHandler instanceof DefaultExceptionHandler) {
			defaultHandler = ((DefaultExceptionHandler) defaultHandler).defaultHandler;
		}
	}

	private void sendCrashReport(final Throwable exception) {
		StringBuffer sb = new StringBuffer();
		// The report starts with the device IMEI, then the message and each stack frame with no
		// separator.
		sb.append((MetaUtils.getIMEI(context) + ";") + "error::");
		sb.append(exception.getMessage());

		StackTraceElement[] elements = exception.getStackTrace();
		int length = elements.length;

		// A frame that fails to format is skipped so the rest of the report is still built.
		for (int i = 0; i < length; i++) {
			try{
				sb.append(elements[i].toString());
			}catch(Exception e){
			}
		}

		Log.e(getClass().getName(), sb.toString());
		RPCClient.sendPapaError(context, sb.toString());
		HttpUtils.copyCrashToSDCard(sb.toString());
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable exception) {
		exception.printStackTrace();
		// The report is sent on a new thread, and the 500 ms sleep gives it time before the
		// crash is handed on to the handler installed before this one.
		new Thread() {
			@Override
			public void run() {
				super.run();
				sendCrashReport(exception);
			}
		}.start();

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, exception);
		}
	}

}
