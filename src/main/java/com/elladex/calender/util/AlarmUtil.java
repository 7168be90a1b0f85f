/*
 * Schedules wake-up alarms through AlarmManager from one shared instance. For a one-shot reminder,
 * startRepeatAlarm(long,int,int) stores the type and time in fields, and getPendingIntent copies
 * them into a broadcast aimed at CallAlarm. The resulting PendingIntent is kept so that
 * cancelAlarmclock can cancel it. The other overload schedules a repeating broadcast for any
 * action, and startBeatHeartAlarm uses it for a heartbeat every 10 seconds.
 */
package com.elladex.calender.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elladex.base.utils.LogUtil;
import com.elladex.calender.receiver.CallAlarm;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * <pre>
 * 事件提醒， 调用公共类中的闹钟功能
 * <pre>
 */
public class AlarmUtil {

	private Context mContext;
	private static AlarmUtil mGlobalAlarm;
	/**
	 * A zero-length array used only as the monitor for getAlarmInstance.
	 */
	private static byte[] lock = new byte[0]; 
	private static final String TAG = "AlarmUtil";
	private static final boolean debug = true;
	/*----------------------------------------------------------------*/
	public static final String REPEAT = "action.alarmClock";//重复定时的时间类型
	public static final String TIME_TO_REFRESH = "time_to_refresh";
	public static final String BEAT_REAPT = "beat_reapt";//keep a heartbeat，保持心跳
	public static final String CHECK_WORK_MODE = "check_work_mode";//切换工作模式
	private static final int BEAT_REAPT_TIME = 10000;//10 seconds
	private PendingIntent sender;
	private int remindType;
	private long remindTime;
	
	private AlarmManager mAlarmRepeat;
	private AlarmManager mAlarmHeartbeat;
	private String missionContent;
	
	private AlarmUtil(Context context) {
		mContext = context;
		mAlarmRepeat = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mAlarmHeartbeat = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * The first caller's context is kept for the instance's whole life; the context passed on any
	 * later call is ignored.
	 */
	public static AlarmUtil getAlarmInstance(Context context) {
			synchronized (lock) {
				if (mGlobalAlarm == null) {
					mGlobalAlarm = new AlarmUtil(context);
				}
				return mGlobalAlarm;
			}
	}
	
	/* ----------------------------- 定时器 start--------------------------- */
	
	public String formateDate(long time) {
		// A new formatter is made on each call and gives minute precision; java.sql.Date extends
		// java.util.Date, so format accepts it.
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formate.format(new Date(time));
	}

	/**
	 * 定时器   设置完成后返回PendingIntent 返回的PendingIntent能取消Alarm
	 * 
	 * @param time
	 * @param typeId
	 * @param requestCode
	 * @return
	 */
	public PendingIntent startRepeatAlarm(long time,int typeId,int requestCode) {
		if(debug)LogUtil.i(debug,TAG,"【AlarmUtil.startRepeatAlarm()】"+ "【time="+time+",typeId="+typeId+",requestCode="+requestCode+"】");
		// These fields must be set before getPendingIntent runs, because it reads them into the
		// intent extras.
		remindType = typeId;
		remindTime = time;
		sender = getPendingIntent(mContext, REPEAT);
		// RTC_WAKEUP reads time as wall-clock milliseconds since the epoch and wakes the device if
		// it is asleep.
		mAlarmRepeat.set(AlarmManager.RTC_WAKEUP, time, sender);
		if(debug)LogUtil.i(debug,TAG,"【AlarmUtil.startRepeatAlarm()】"+ "【time="+time+"提醒时间="+remindTime+"】");
		return sender;
	}
	
	/**
	 * 开始发送心跳
	 */
	public void startBeatHeartAlarm() {
		final long delay = 200L;
		// Under RTC_WAKEUP, a start 200 ms after the epoch is long past, so the first broadcast
		// comes at once, followed by one every 10000 ms.
		startRepeatAlarm(delay,BEAT_REAPT_TIME,BEAT_REAPT);
	}
	
	/**
	 * 开启重复定时器，
	 * @param starttime 开始时间，毫秒
	 * @param repeattime 间隔时间，毫秒
	 * @param action 广播Action
	 */
	public void startRepeatAlarm(long starttime,long repeattime,String action) {
		if(debug)LogUtil.i(debug,TAG,"【AlarmUtil.startRepeatAlarm()】" + "【 Start】");
		Intent repearIntent = new Intent(action);
		// This local PendingIntent is not stored in the sender field, so cancelAlarmclock does not
		// stop it; calling again with the same action gives an equal PendingIntent, which replaces
		// the earlier schedule.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, repearIntent, 0);
		mAlarmHeartbeat.setRepeating(AlarmManager.RTC_WAKEUP, starttime, repeattime, sender);
		if(debug)LogUtil.i(debug,TAG,"【AlarmUtil.startRepeatAlarm()】" + "【 End】");
	}
	
	/**
	 * 关闭定时器
	 */
	public void cancelAlarmclock() {
		// The check covers a call made before any reminder was set, when sender is still null.
		if (sender != null && mAlarmRepeat != null) {
			mAlarmRepeat.cancel(sender);
			if(debug)LogUtil.i(debug,TAG,"【AlarmUtil.cancelAlarmclock()】【cancelAlarmclock.闹钟取消】");
		}
	}
	
	/**
	 * 获取Pendingintent
	 * @param context
	 * @param action
	 * @return
	 */
	private PendingIntent getPendingIntent(Context context,String action) {
		Intent repearIntent = new Intent(action);
		repearIntent.putExtra("type", remindType);
		if(debug)LogUtil.i(debug,TAG,"【AlarmUtil.getPendingIntent()】"+ "【remindTime="+remindTime+"】");
		repearIntent.putExtra("remindTime", remindTime);
		repearIntent.setClass(mContext, CallAlarm.class);
		// Request code 0 with the same action and component gives every reminder the same
		// PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras and set replaces the earlier
		// alarm, so at most one reminder is pending at a time.
		return PendingIntent.getBroadcast(context, 0, repearIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/* ----------------------------- 定时器 end--------------------------- */
}
