/*
 * Wraps android.util.Log so that each call is written only when the caller's debug flag is true.
 */
package com.elladex.base.utils;

import android.util.Log;

/**
 * 日志工具类：debug为true时才输出
 * 
 */
public class LogUtil {

	public static void i(boolean debug, String tag, String msg) {
		// The caller still builds the message string even when nothing is logged.
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void d(boolean debug, String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void e(boolean debug, String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}

}
