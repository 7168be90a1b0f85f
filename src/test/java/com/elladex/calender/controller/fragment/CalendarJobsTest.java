/*
 * Robolectric tests of the calendar views: the seven-day home list and the month grid, with the
 * day's mission list opened from it. Missions are built in memory and written straight into
 * LocalDataModel, each offset from a midnight "today" computed in GMT+8. The preferences mark user
 * "1" as logged in, so MainActivity_ opens on home. The lists are then read through their visible
 * child views, and started activities are built from the intents MainActivity_ records.
 */
package com.elladex.calender.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.AddMissionActivity_;
import com.elladex.calender.controller.activity.MainActivity_;
import com.elladex.calender.controller.activity.MissionDetailsActivity_;
import com.elladex.calender.controller.activity.MissionListAct_;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.LocalDataModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** J4 the 7-day home, J5 the month calendar and a day's mission list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

	/**
	 * Milliseconds in one hour; DAY is 24 of them, or 86400000.
	 */
	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;

	/**
	 * A fresh AppTestSupport rule is applied around each test.
	 */
	@Rule
	public final AppTestSupport support = new AppTestSupport();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Midnight of the current day in GMT+8, recomputed before each test.
	 */
	private long today;

	@Before
	public void setUp() throws Exception {
		// Set before Calendar.getInstance, so the midnight here and the SimpleDateFormat parse
		// later both use GMT+8. setDefault changes the zone for the whole JVM and is not reset
		// here.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		today = c.getTimeInMillis();
		SharedXmlUtil prefs = new SharedXmlUtil(app);
		// Marks user "1" as logged in, the same user id that save gives every mission.
		prefs.write("isLogin", true);
		prefs.write("userId", "1");
	}

	/**
	 * Only builds a bean, without storing it; callers hand it to addMissionDetails. No week flags
	 * are set, so the mission occurs once, and its start, end and alarm are all the same instant.
	 */
	private MissionDedailsBean save(String eventId, String name, long alarmTime) {
		MissionDedailsBean m = new MissionDedailsBean();
		m.setEvent_id(eventId);
		m.setUser_id("1");
		m.setName(name);
		m.setAddress("会议室");
		m.setNotifyType("0");
		m.setAlarmTime(alarmTime);
		m.setStartTime(alarmTime);
		m.setEndTime(alarmTime);
		m.setEnabled(1);
		return m;
	}

	/** Taps the group's header and reads the titles of the rows shown under it. */
	private static List<String> titles(ExpandableListView list, int group) {
		// The first tap expands the group, and idling lays out its child rows.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<String>();
		// getChildCount covers only the views currently attached, so rows outside the visible area
		// would be missed.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.child_title);
			// Group header rows have no child_title view, so only the mission rows are collected.
			if (title != null) {
				out.add(title.getText().toString());
			}
		}
		// The second tap collapses the group again, so its rows cannot mix into the next call's
		// results or shift the next group's flat position.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
		shadowOf(Looper.getMainLooper()).idle();
		return out;
	}

	@Test
	public void homeListsEachMissionUnderItsDays() throws Exception {
		LocalDataModel local = LocalDataModel.getInstance(app);
		local.addMissionDetails(save("1", "今日会议", today + 10 * HOUR));
		local.addMissionDetails(save("2", "明日出差", today + DAY + 9 * HOUR));
		// Four days ago at 15:00, one week before the day three days ahead. It appears on that day
		// only through the weekday flag set below.
		MissionDedailsBean weekly = save("3", "周报", today + 3 * DAY - 7 * DAY + 15 * HOUR);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(today + 3 * DAY);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one gives Monday = 1 …
		// Saturday = 6 and Sunday = 0, which becomes 7. For example, a Sunday gives 1 − 1 = 0, so
		// setWeek7 is called.
		int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		MissionDedailsBean.class.getMethod("setWeek" + (weekday == 0 ? 7 : weekday), int.class).invoke(weekly, 1);
		local.addMissionDetails(weekly);
		// 23:00 today with all seven weekday flags set, so it appears under every day in the list.
		MissionDedailsBean everyWeekday = save("4", "晚练", today + 23 * HOUR);
		for (int d = 1; d <= 7; d++) {
			MissionDedailsBean.class.getMethod("setWeek" + d, int.class).invoke(everyWeekday, 1);
		}
		local.addMissionDetails(everyWeekday);

		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandablelist);
		assertEquals(7, list.getExpandableListAdapter().getGroupCount());
		assertEquals("[今日会议, 晚练]", titles(list, 0).toString());
		assertEquals("[明日出差, 晚练]", titles(list, 1).toString());
		// Day 2 has no one-off mission, leaving only the daily one.
		assertEquals("[晚练]", titles(list, 2).toString());
		assertEquals("[周报, 晚练]", titles(list, 3).toString());

		// Tapping a mission opens its details.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
		shadowOf(Looper.getMainLooper()).idle();
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		// getChildAt indexes attached views, so the flat position is made relative to the first
		// visible one.
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 1);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(MissionDetailsActivity_.class.getName(), details.getComponent().getClassName());
		assertEquals("明日出差", ((MissionDedailsBean) details.getSerializableExtra("missionDedails")).getName());
	}

	@Test
	public void monthCalendarOpensTheMissionListOfTheTappedDayAndItsAdd() throws Exception {
		// Parsed in the GMT+8 default, so the mission falls at 19:00 local on the day the grid
		// will show.
		long lantern = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-02-24 19:00").getTime();
		LocalDataModel.getInstance(app).addMissionDetails(save("5", "元宵灯会", lantern));
		// Same hour one day later; the day list below must leave it out.
		LocalDataModel.getInstance(app).addMissionDetails(save("6", "次日", lantern + DAY));
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// Switches from the home list to the month calendar.
		main.findViewById(R.id.btn_condition).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so this is the number of months back to the target month.
		// For example, a current month of May 2025 gives 12 + 4 − 1 = 15 taps of the left arrow.
		for (int i = (now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH) - Calendar.FEBRUARY; i > 0; i--) {
			main.findViewById(R.id.left).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024年2月", ((TextView) main.findViewById(R.id.calendarDate)).getText().toString());
		GridView grid = (GridView) main.findViewById(R.id.view_content);
		// 1 February 2024 is a Thursday: four blank cells, then the days.
		assertEquals("十五", ((TextView) grid.getChildAt(4 + 23).findViewById(R.id.convertDate)).getText().toString());
		// Taps the same cell, index 27, that was checked just above.
		grid.performItemClick(grid.getChildAt(4 + 23), 4 + 23, 0);

		Intent opened = shadowOf(main).getNextStartedActivity();
		MissionListAct_ day = Robolectric.buildActivity(MissionListAct_.class, opened).setup().get();
		assertEquals("2024年2月24日", ((TextView) day.findViewById(R.id.todayDate)).getText().toString());
		assertEquals("星期六", ((TextView) day.findViewById(R.id.dayofweek)).getText().toString());
		assertEquals("农历正月", ((TextView) day.findViewById(R.id.lunarTime)).getText().toString());
		assertEquals("十五", ((TextView) day.findViewById(R.id.tv_launar)).getText().toString());
		ListView rows = (ListView) day.findViewById(R.id.schedulelist);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one row, so the next day's mission is not listed.
		assertEquals(1, rows.getChildCount());
		assertEquals("元宵灯会", ((TextView) rows.getChildAt(0).findViewById(R.id.iml_content)).getText().toString());

		day.findViewById(R.id.add_btn).performClick();
		Intent add = shadowOf(day).getNextStartedActivity();
		assertEquals(AddMissionActivity_.class.getName(), add.getComponent().getClassName());
		// The add button passes the tapped day to AddMissionActivity_ as missionDate in yyyy-MM-dd
		// form.
		assertEquals("2024-02-24", add.getStringExtra("missionDate"));
	}
}
