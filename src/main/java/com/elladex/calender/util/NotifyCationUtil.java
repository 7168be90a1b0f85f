package com.elladex.calender.util;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

/**
 * 功能：
 * 说明：<br><b>notifyToBrand()</b> 将通知添加到通知栏<br>
 * <b>wakeUpKeyBoard()</b> 唤醒屏幕并进入输入状态<br>
 */
public class NotifyCationUtil {
	
	/**
	 * This is reassigned on every notifyToBrand call, so it is only set after the first
	 * notification.
	 */
	private static NotificationManager mNotificationManager;

	public static void notify(Context context,String title, String content, boolean isNeedRingtone,
			boolean isNeedVibrate, int notifyIconDrawableId) {
		// 判断是否需要声音提醒
		if (isNeedRingtone) {
			// The ringtone plays before the notification is posted and independently of it.
			playRingtone(context,RingtoneManager.TYPE_NOTIFICATION);
		}

		// 显示通知栏信息
		notifyToBrand(context,title,content,notifyIconDrawableId, isNeedVibrate);

	}
	/**
	 * 唤醒屏幕并进入输入状态
	 */
	public static void wakeUpKeyBoard(Context context) {

		//得到电源管理器对象
		PowerManager pManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		//得到WakeLock对象
		PowerManager.WakeLock mWakelock = pManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeLock");
		//唤醒
		mWakelock.acquire();// 点亮屏幕
		//得到键盘锁管理器
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// The wake lock is released right after unlocking, so it is held only long enough to light
		// the screen. The keyguard stays disabled until this KeyguardLock is re-enabled.
		KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager
				.newKeyguardLock("Lock");
		//解锁
		mKeyguardLock.disableKeyguard();//解锁
		//取消唤醒
		mWakelock.release();

	}

	/**
	 * 功能：将用户的通知信息添加到通知栏
	 * @param context
	 */
	private static void notifyToBrand(Context context,String title,String content,int notifyIconDrawableId,
			boolean isNeedVibrate) {
		// The id passed to notify() is the current time cast to int, so each call posts a new entry
		// instead of replacing an earlier one.
		// 实例化一个intent：打开应用
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

		// 定义并实例化一个PendingIntent
		PendingIntent mPendingIntent = PendingIntent.getActivity(
				context, 0, intent, 0);
		// 通知被点击时激发PendingIntent
		Notification notification = new Notification.Builder(context).setSmallIcon(notifyIconDrawableId) // 通知图标资源
				.setTicker(title).setWhen(System.currentTimeMillis()) // 状态栏显示的消息, 通知消息发出的时间
				.setContentTitle(title).setContentText(content).setContentIntent(mPendingIntent).build();

		// 获取NotificationManager实例,进行通知
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Auto-cancel removes the entry once it is tapped, after the PendingIntent that opens the
		// app fires.
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后清除通知信息
		// 震动
		if (isNeedVibrate) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		// 把通知传递给系统去处理，以当前时间作为通知标识
		mNotificationManager.notify((int) System.currentTimeMillis(),
				notification);
	}

	/**
	 * 播放提示音
	 */
	public static void playRingtone(Context context,int type) {
		Uri notification = RingtoneManager.getDefaultUri(type);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		r.play();
	}
	
}
