/*
 * Tests LocalDataModel against the SQLite database under Robolectric: the tables created on first
 * use, mission read-back, the day query over one-off and repeating missions, deleting a check list
 * with its missions and tags, unread message counts and circle edits. The mission helper builds
 * beans whose alarm, start and end times share one wall-clock time. setUp fixes the default time
 * zone before the model is obtained, because those times and the day bounds are both parsed from
 * strings in that zone.
 */
package com.elladex.calender.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elladex.base.utils.CalendarUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.MissionTag;
import com.elladex.calender.db.bean.MsgContentBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LocalDataModelTest {

	@Rule
	public final AppTestSupport support = new AppTestSupport();

	private final Application app = RuntimeEnvironment.getApplication();
	private LocalDataModel model;

	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		model = LocalDataModel.getInstance(app);
	}

	/**
	 * Alarm, start and end are the same instant, and user id and notify type are fixed, so each
	 * test sets only the repeat flags it needs.
	 */
	private static MissionDedailsBean mission(String eventId, String taskId, String name, String alarm) {
		MissionDedailsBean m = new MissionDedailsBean();
		m.setEvent_id(eventId);
		m.setTask_id(taskId);
		m.setUser_id("1");
		m.setName(name);
		m.setDesc(name + "的说明");
		m.setNotifyType("2");
		m.setAlarmTime(CalendarUtil.getMillion(alarm));
		m.setStartTime(m.getAlarmTime());
		m.setEndTime(m.getAlarmTime());
		return m;
	}

	/**
	 * Names are sorted so the checks don't depend on query order; the expected lists are written
	 * in that sorted order.
	 */
	private List<String> names(List<MissionDedailsBean> missions) {
		List<String> names = new ArrayList<String>();
		for (MissionDedailsBean m : missions) {
			names.add(m.getName());
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void freshInstallCreatesEveryTableAndReadsBackAMission() {
		MissionDedailsBean stored = mission("101", "5", "开会", "2024-05-15 09:30:00");
		stored.setWeek2(1);
		model.addMissionDetails(stored);

		// The file is opened read-only apart from the model, and SQLite's and Android's own
		// bookkeeping tables are excluded from the list.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("calender.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name not in ('sqlite_sequence', 'android_metadata')", null);
		HashSet<String> tables = new HashSet<String>();
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		assertEquals(new HashSet<String>(Arrays.asList("Mission", "Contact", "CheckList", "Circle", "CircleMember",
				"ContactMission", "Advertise", "UserInfo", "Template", "TemplateItem", "MissionTag", "TemplateTitle",
				"TempLateBean", "TemplateTextBean", "MsgContentBean", "UserHeads", "ShareBinds",
				"AlarmClockEventBean")), tables);

		List<MissionDedailsBean> read = model.getMissionByMissionId("101");
		assertEquals(1, read.size());
		MissionDedailsBean m = read.get(0);
		assertEquals("开会的说明", m.getDesc());
		assertEquals("5", m.getTask_id());
		assertEquals("2", m.getNotifyType());
		assertEquals(stored.getAlarmTime(), m.getAlarmTime());
		assertEquals(1, m.getWeek2());
		assertEquals(0, m.getWeek3());
		// The row id is assigned on insert, and a week flag left unset reads back as 0.
		assertTrue(m.getId() > 0);
	}

	@Test
	public void dayQueryFindsOneOffDailyAndWeekdayMissions() {
		// 2024-05-15 is a Wednesday (week3)
		model.addMissionDetails(mission("1", "t", "当天一次", "2024-05-15 09:00:00"));
		model.addMissionDetails(mission("2", "t", "次日一次", "2024-05-16 09:00:00"));
		MissionDedailsBean daily = mission("3", "t", "每天", "2024-01-03 07:00:00");
		daily.setDayLoop(1);
		model.addMissionDetails(daily);
		MissionDedailsBean wednesday = mission("4", "t", "每周三", "2024-05-01 08:00:00");
		wednesday.setWeek3(1);
		model.addMissionDetails(wednesday);
		MissionDedailsBean thursday = mission("5", "t", "每周四", "2024-05-02 08:00:00");
		thursday.setWeek4(1);
		model.addMissionDetails(thursday);

		List<MissionDedailsBean> day = model.getListByCurrentTime(CalendarUtil.getMillion("2024-05-15 00:00:00"),
				CalendarUtil.getMillion("2024-05-15 23:59:00"));

		// The daily mission from an earlier month and the weekly one on the queried weekday match,
		// while the next-day one-off and the other weekday's mission don't.
		assertEquals(Arrays.asList("当天一次", "每周三", "每天"), names(day));
	}

	@Test
	public void dayQueryMatchesMonthlyByDayAndYearlyByMonthAndDay() {
		MissionDedailsBean monthly = mission("1", "t", "每月15日", "2024-02-15 10:00:00");
		monthly.setMonthLoop(1);
		model.addMissionDetails(monthly);
		MissionDedailsBean otherDay = mission("2", "t", "每月16日", "2024-02-16 10:00:00");
		otherDay.setMonthLoop(1);
		model.addMissionDetails(otherDay);
		MissionDedailsBean yearly = mission("3", "t", "每年5月15日", "2020-05-15 10:00:00");
		yearly.setYearLoop(1);
		model.addMissionDetails(yearly);
		MissionDedailsBean otherMonth = mission("4", "t", "每年6月15日", "2020-06-15 10:00:00");
		otherMonth.setYearLoop(1);
		model.addMissionDetails(otherMonth);

		List<MissionDedailsBean> day = model.getListByCurrentTime(CalendarUtil.getMillion("2024-05-15 00:00:00"),
				CalendarUtil.getMillion("2024-05-15 23:59:00"));

		// Monthly missions match by day of month, and yearly ones by month and day, from years
		// before the query; a different day or month is excluded.
		assertEquals(Arrays.asList("每年5月15日", "每月15日"), names(day));
	}

	@Test
	public void deletingACheckListRemovesItsMissionsAndTags() {
		CheckList gone = new CheckList();
		gone.setTask_id("7");
		gone.setName("旅行");
		model.addCheckList(gone);
		CheckList kept = new CheckList();
		kept.setTask_id("8");
		kept.setName("工作");
		model.addCheckList(kept);
		model.addMissionDetails(mission("71", "7", "订票", "2024-05-15 09:00:00"));
		model.addMissionDetails(mission("81", "8", "周报", "2024-05-17 09:00:00"));
		// Tags are keyed by mission id and date, and getMissionTag reads a year and month.
		model.saveMissionTag("71", 2024, 5, 15);
		model.saveMissionTag("81", 2024, 5, 17);

		// Deleting list 7 also removes mission 71 and its tag, while list 8 keeps its mission and
		// tag.
		model.deleteCheckList("7");

		List<CheckList> lists = model.getCheckLists();
		assertEquals(1, lists.size());
		assertEquals("工作", lists.get(0).getName());
		assertTrue(model.getMissionByChecklistId("7").isEmpty());
		assertEquals(1, model.getMissionByChecklistId("8").size());
		List<MissionTag> tags = model.getMissionTag(2024, 5);
		assertEquals(1, tags.size());
		assertEquals("81", tags.get(0).getMissionId());
	}

	@Test
	public void markingASendersMessagesReadLowersTheUnreadCount() {
		// Three unread messages are saved, two from sender 21 and one from sender 22.
		for (String sender : new String[] {"21", "21", "22"}) {
			MsgContentBean msg = new MsgContentBean();
			msg.setMsgType(1);
			msg.setSendUserId(sender);
			msg.setBuid("1");
			msg.setIsread(false);
			model.saveMessage(msg);
		}
		assertEquals(3, model.checkMsgIsRead());

		// Marks every message from sender 21 as read, so the unread count drops from 3 to 1.
		model.updateMsgContentType("21");

		assertEquals(1, model.checkMsgIsRead());
		List<MsgContentBean> all = model.getAllMsgList("1");
		assertEquals(3, all.size());
		for (MsgContentBean msg : all) {
			// Each message is unread exactly when it came from sender 22.
			assertEquals("22".equals(msg.getSendUserId()), !msg.isIsread());
		}
	}

	@Test
	public void modifiedCircleIsReadBackWithItsNewNameAndDescription() {
		Circle circle = new Circle();
		circle.setCircle_id("9");
		circle.setName("同事");
		circle.setDesc("公司");
		circle.setCreater_id("1");
		model.addCircle(circle);

		// Only the name and description change; the creator is kept, and the circle reads back
		// unchecked.
		model.modifyCircle("9", "老同事", "以前的公司");

		List<Circle> circles = model.getCircle();
		assertEquals(1, circles.size());
		assertEquals("老同事", circles.get(0).getName());
		assertEquals("以前的公司", circles.get(0).getDesc());
		assertEquals("1", circles.get(0).getCreater_id());
		assertFalse(circles.get(0).isChecked());
	}
}
