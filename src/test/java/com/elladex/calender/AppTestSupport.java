package com.elladex.calender;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Test support, a rule around each test: the app keeps process-wide singletons (models, presenters, the
 * alarm helper, the default EventBus) that Robolectric does not reset between tests, so the rule forgets
 * them first; a test may set the default time zone, which the rule restores after it.
 */
public class AppTestSupport extends ExternalResource {

	private static final String[][] SINGLETONS = {
			{ "com.elladex.calender.model.LocalDataModel", "localDataController" },
			{ "com.elladex.calender.model.HttpDataModel", "mHttpDataController" },
			{ "com.elladex.calender.presenter.MissionPresenter", "mMissionPresenter" },
			{ "com.elladex.calender.util.AlarmUtil", "mGlobalAlarm" },
			{ "com.elladex.base.utils.DialogUtil", "mProgressDialog" },
			{ "de.greenrobot.event.EventBus", "defaultInstance" } };

	private TimeZone zone;

	@Override
	protected void before() throws Exception {
		zone = TimeZone.getDefault();
		reset();
	}

	@Override
	protected void after() {
		TimeZone.setDefault(zone);
	}

	/** Forgets the singletons a previous start left behind. */
	protected void reset() throws Exception {
		for (String[] s : SINGLETONS) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Starts the app again on clean singletons, as a new process does. */
	public void restartApp() throws Exception {
		reset();
		RuntimeEnvironment.getApplication().onCreate();
	}

	/**
	 * Sets a default zone where it is about noon at the time, on the date that it then is in GMT+dateZone,
	 * so that later that day exists whatever the hour of the run.
	 */
	public static void noon(long time, int dateZone) {
		long hour = 3600000L;
		TimeZone.setDefault(new SimpleTimeZone((int) ((12 + dateZone) * hour - (time + dateZone * hour) % (24 * hour) / hour * hour), "noon"));
	}

	/** The alarm set with an intent of the action, or null. */
	public static ScheduledAlarm alarm(String action) {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads). */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
