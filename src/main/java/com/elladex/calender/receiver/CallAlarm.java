/*
 * Turns an action.alarmClock broadcast, matched without regard to case, into the alarm screen. The
 * incoming intent is reused, pointed at AlarmAlertActivity and started as a new task, still
 * carrying its remindTime, time and type extras.
 */
package com.elladex.calender.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.controller.activity.AlarmAlertActivity;

public class CallAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action.alarmClock".equalsIgnoreCase(intent.getAction())) {
			final String TAG = "CallAlarm";
			LogUtil.i(true, TAG, "【CallAlarm.onReceive()】【intent=" + intent.getAction() + "】");
			// remindTime falls back to 0 when it is missing. time and type are read through
			// getExtras(), so the intent must carry an extras bundle, and all three are written
			// back unchanged.
			long remindTime =intent.getLongExtra("remindTime", 0L);
			LogUtil.i(true, TAG, "【CallAlarm.onReceive()】【remindTime="+remindTime +"】");
			intent.putExtra("remindTime", remindTime);
			intent.putExtra("time", intent.getExtras().getLong("time"));
			intent.putExtra("type", intent.getExtras().getInt("type"));
			intent.setClass(context, AbInnerUtil.parse(AlarmAlertActivity.class));
            // A receiver has no activity task of its own, so NEW_TASK is required before
            // startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
		}
	}

}
