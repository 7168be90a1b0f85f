/*
 * When boot completes, starts AppService with a FOREGROUND action and has MissionPresenter set the
 * alarms again. Broadcasts with any other action do nothing.
 */
package com.elladex.calender.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.service.AppService;

public class BootReceiver extends BroadcastReceiver {
	private static final String TAG = "MyBootReceiver"; 
	private static final boolean debug=true;
	@Override
	public void onReceive(Context context, Intent intent) {
		// 首先获取到你当前在做什么
		String action = intent.getAction();
		//判断是否是开机自启动
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			//启动服务
			startAlarmService(context);
			
			//开机启动设置闹钟
			MissionPresenter.getInstance(context).setAlart(context);
			LogUtil.i(debug, TAG, "【MyBootReceiver.onReceive()】【action="+action+"】");
		}
	}
	//启动前台服务
	private void startAlarmService(Context context) {
		// The custom action string plus an explicit class, resolved through AbInnerUtil.parse,
		// make this an explicit service intent started with the receiver's context.
		Intent service = new Intent("com.elladex.calender.FOREGROUND");
		service.setClass(context, AbInnerUtil.parse(AppService.class));
		context.startService(service);
	}
}
