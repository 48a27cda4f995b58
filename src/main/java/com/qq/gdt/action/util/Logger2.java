/*
 * Sends an error message and its throwable to the Android log under a single fixed tag.
 */
package com.qq.gdt.action.util;

import android.util.Log;

public class Logger2 {

	private static final String TAG = "GDTAction";

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}

}
