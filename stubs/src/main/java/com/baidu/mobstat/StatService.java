/*
 * Stand-in for StatService of the Baidu mobile statistics SDK (com.baidu.mobstat), which no
 * registry serves: the calls BaiduStatUtil makes. Statistics are recorded nowhere, so every call
 * does nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean withDebug) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int exceptionLog) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void setForTv(Context context, boolean forTv) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}

	public static void onEventStart(Context context, String eventId, String label) {
	}

	public static void onEventEnd(Context context, String eventId, String label) {
	}
}
