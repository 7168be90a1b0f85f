/*
 * Watches for the push service's notification SHOW broadcast. For it, posts a ViewMessage with
 * ID_REFRESH_RECEIVER_MISSIONS and a null payload on the default EventBus so subscribers for that
 * id can react.
 */
package com.elladex.calender.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.consts.SlidingMenuConster;

import de.greenrobot.event.EventBus;

public class NotificationRecriver extends BroadcastReceiver implements
		SlidingMenuConster {
	private static final String TAG = NotificationRecriver.class
			.getSimpleName();
	private static final boolean debug = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action must match exactly. ID_REFRESH_RECEIVER_MISSIONS comes from the implemented
		// SlidingMenuConster interface.
		if(intent.getAction().equals("com.baidu.android.pushservice.action.notification.SHOW")){
			EventBus.getDefault().post(new ViewMessage(ID_REFRESH_RECEIVER_MISSIONS,null));
			LogUtil.i(debug, TAG, "【TestRecriver.onReceive()】【intent="+intent+"】");
		}

	}
}
