package com.elladex.calender.util;

import android.content.Context;
import android.content.Intent;

import com.elladex.base.utils.LogUtil;

import java.io.Serializable;

/**
 * 功能：广播类私有化，调用便捷
 */
public class BroadCastUtil {
	public static final String CALENDAR_MESSAGE_SEND_ACTION = "sendMissionMessage";
	public static final String CALENDAR_CONTACT_MESSAGE_SEND_ACTION = "sendContactMission";
	public static final String OBJECT_KEY = "object";
	
	
	public static final String TAG = BroadCastUtil.class.getSimpleName();
	private static final boolean isShowUI = false;
	// 控制日志输出的开关
	private static final boolean debug = true;
	
	/**
	 * Sends an implicit broadcast for the given action. A non-null payload travels under
	 * OBJECT_KEY, so receivers must read that key and get no extra when null was passed.
	 */
	public static void send(Context context, String action, Serializable serializable){
		if (debug) {
			LogUtil.i(debug, TAG, "【BroadCastUtil.send()】【serializable="+serializable+",action="+action+"】");
		}
		Intent intent = new Intent(action);
		if (null != serializable) {
			intent.putExtra(OBJECT_KEY, serializable);
		}
		context.sendBroadcast(intent);
	}

	/**
	 * Uses the mission-message action with no payload, so receivers cannot tell it apart from
	 * send(context, CALENDAR_MESSAGE_SEND_ACTION, null).
	 */
	public static void sendFileUploadFinished(Context context){
		send(context,CALENDAR_MESSAGE_SEND_ACTION, null);
	}
}
