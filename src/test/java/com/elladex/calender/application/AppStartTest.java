/*
 * Robolectric tests of start-up. A restart or a boot broadcast must start AppService_ and arm one
 * alarm-clock alarm for the earliest enabled mission still ahead today, with daily and weekly
 * repeats counted for today. A fired alarm must show AlarmAlertActivity_, vibrate and arm the next
 * mission. Each test saves missions through the LocalDataModel singleton, which the AppTestSupport
 * rule forgets before the test. It then triggers the start and reads the scheduled alarms from the
 * shadow AlarmManager.
 */
package com.elladex.calender.application;

import static com.elladex.calender.AppTestSupport.alarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.AlarmAlertActivity_;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.service.AppService_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowVibrator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** J1, J11, J12, J54, J55: the start, the alarm of today's next mission, its ringing screen, the service, the boot. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;

	@Rule
	public final AppTestSupport support = new AppTestSupport();

	private final Application app = RuntimeEnvironment.getApplication();
	private long now;

	@Before
	public void setUp() throws Exception {
		// It is now about noon in this zone, on the date of GMT+8 (where the code reads weekdays),
		// so missions later today exist whatever the hour of the run.
		now = System.currentTimeMillis() / 1000 * 1000;
		// now has its milliseconds dropped, so every expected time derived from it is a whole
		// second. noon derives the zone offset from the GMT+8 hour: at 03:40 GMT it is 11:40 in
		// GMT+8, so the zone gets 20 h − 11 h = 9 h and local time reads 12:40.
		AppTestSupport.noon(now, 8);
		// Robolectric started the app before reset(): let that start end.
		AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		// Cleared so that the next started service a test reads comes from its own restart or boot
		// broadcast.
		shadowOf(app).clearStartedServices();
	}

	/** Starts the app again, as a new process does, and waits for it to start its service. */
	private void restartApp() throws Exception {
		// Forgets the singletons and calls Application.onCreate again. The wait lets that start
		// run until it has started its service.
		support.restartApp();
		AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
	}

	/**
	 * All three time fields get the one given value, the owner is user "1" and the mission is
	 * enabled. Tests change the flags they need afterwards.
	 */
	private static MissionDedailsBean mission(String eventId, String name, long alarmTime, String notifyType) {
		MissionDedailsBean m = new MissionDedailsBean();
		m.setEvent_id(eventId);
		m.setUser_id("1");
		m.setName(name);
		m.setDesc(name + "的内容");
		m.setNotifyType(notifyType);
		m.setAlarmTime(alarmTime);
		m.setStartTime(alarmTime);
		m.setEndTime(alarmTime);
		m.setEnabled(1);
		return m;
	}

	private void save(MissionDedailsBean... missions) {
		for (MissionDedailsBean m : missions) {
			LocalDataModel.getInstance(app).addMissionDetails(m);
		}
	}

	@Test
	public void freshStartPutsTheServiceInTheForegroundAndItsNotificationOpensTheApp() throws Exception {
		restartApp();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AppService_.class.getName(), start.getComponent().getClassName());
		// The repeating "beat_reapt" alarm must have an interval of 10000 ms. With no mission
		// saved, no alarm-clock alarm may exist.
		assertEquals(10000, alarm("beat_reapt").interval);
		assertNull(alarm("action.alarmClock"));

		AppService_ service = Robolectric.buildService(AppService_.class, start).create().startCommand(0, 1).get();
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertEquals("点击这里 打开应用", shadowOf(n).getContentText());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Sending the notification's PendingIntent and idling the looper must start the splash
		// screen.
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.elladex.calender.controller.activity.SplashActivity",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startArmsTheNextEnabledMissionOfTodayRepeatsIncluded() throws Exception {
		MissionDedailsBean daily = mission("7", "晨会", now + 2 * HOUR - 3 * DAY, "1");
		daily.setDayLoop(1);
		MissionDedailsBean off = mission("8", "已关闭", now + HOUR, "2");
		off.setEnabled(0);
		// Expected choice: "9" is past, and "8" is disabled though earliest. The daily mission,
		// saved three days back at now + 2 h, recurs today at now + 2 h, ahead of "a81f" at now +
		// 3 h.
		save(mission("9", "已过", now - HOUR, "0"), mission("a81f", "服务器编号", now + 3 * HOUR, "0"), off, daily);
		restartApp();
		ScheduledAlarm a = alarm("action.alarmClock");
		assertEquals(now + 2 * HOUR, a.triggerAtTime);
		// The alarm intent's "type" extra must be 1, the same value as the daily mission's
		// notifyType.
		assertEquals(1, shadowOf(a.operation).getSavedIntent().getIntExtra("type", -1));
	}

	@Test
	public void bootStartsTheServiceAndArmsTheWeeklyMissionOfTodaysWeekdayOnly() throws Exception {
		// Weekday in GMT+8, from 0 for Sunday to 6 for Saturday.
		int today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).get(Calendar.DAY_OF_WEEK) - 1;
		MissionDedailsBean other = mission("11", "别的日子", now + HOUR, "0");
		MissionDedailsBean weekly = mission("12", "周会", now + 2 * HOUR - 7 * DAY, "1");
		// setWeekN is used with N from 1 for Monday to 7 for Sunday. On a Wednesday (today 3) the
		// weekly mission gets setWeek3 and the other gets setWeek4, tomorrow's flag. So only the
		// weekly mission may be armed, although the other's time, now + 1 h, is earlier.
		MissionDedailsBean.class.getMethod("setWeek" + (today % 7 + 1), int.class).invoke(other, 1);
		MissionDedailsBean.class.getMethod("setWeek" + (today == 0 ? 7 : today), int.class).invoke(weekly, 1);
		save(other, weekly);
		assertNull(alarm("action.alarmClock"));

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AppService_.class.getName(), start.getComponent().getClassName());
		assertEquals("com.elladex.calender.FOREGROUND", start.getAction());
		ScheduledAlarm a = alarm("action.alarmClock");
		assertEquals(now + 2 * HOUR, a.triggerAtTime);
		// the only candidate, already the earliest, keeps its remind type
		assertEquals(1, shadowOf(a.operation).getSavedIntent().getIntExtra("type", -1));
	}

	@Test
	public void firedAlarmShowsTheRepeatingMissionVibratesArmsTheNextAndStopsOnOff() throws Exception {
		// Two seconds ahead, in whole seconds, so the test can wait in real time for the alarm to
		// come due.
		long fire = System.currentTimeMillis() / 1000 * 1000 + 2000;
		MissionDedailsBean daily = mission("7", "晨会", fire - DAY, "1");
		daily.setDayLoop(1);
		save(daily, mission("8", "午饭", fire + HOUR, "0"));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ScheduledAlarm alarm = alarm("action.alarmClock");
		assertEquals(fire, alarm.triggerAtTime);

		// Waits until the real clock has passed fire before delivering the alarm.
		while (System.currentTimeMillis() <= fire) {
			Thread.sleep(50);
		}
		// The system delivers a copy of the alarm's intent (CallAlarm reuses the one it receives).
		app.sendBroadcast(new Intent(shadowOf(alarm.operation).getSavedIntent()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlertActivity_.class.getName(), shown.getComponent().getClassName());
		AlarmAlertActivity_ screen = Robolectric.buildActivity(AlarmAlertActivity_.class, shown).setup().get();
		assertEquals("晨会", ((TextView) screen.findViewById(R.id.evenName)).getText().toString());
		// SimpleDateFormat formats in the default zone, the one setUp set.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(fire),
				((TextView) screen.findViewById(R.id.dialogRemindTime)).getText().toString());
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		assertTrue(vibrator.isVibrating());
		// Handling the fired alarm must arm the next mission, lunch at fire + 1 h.
		assertEquals(fire + HOUR, alarm("action.alarmClock").triggerAtTime);

		screen.findViewById(R.id.alarm_btn_off).performClick();
		assertFalse(vibrator.isVibrating());
		assertTrue(screen.isFinishing());

		// No advert is stored: a tap on the advert area stops the ringing too.
		AlarmAlertActivity_ again = Robolectric.buildActivity(AlarmAlertActivity_.class, shown).setup().get();
		// A second screen built from the same intent starts vibrating again, so the advert area is
		// tested on its own.
		assertTrue(vibrator.isVibrating());
		again.findViewById(R.id.adv_layout).performClick();
		assertFalse(vibrator.isVibrating());
		assertTrue(again.isFinishing());
	}
}
