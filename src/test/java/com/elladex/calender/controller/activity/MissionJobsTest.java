/*
 * Tests the mission screens: adding from a day's list, the details screen, editing, deleting, and
 * missions another account shared. The day's list is opened with the same intent the calendar
 * builds, and dates and times are set through the real date and time picker dialogs. A mission is
 * usually made on the server and then pulled in by a fresh login, so the screens read it from the
 * local table the login fills. Each change is then checked in the local table, the alarm manager
 * and the server's reply.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ReceivingTaskBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.model.HttpDataModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J6 add, J7 details, J8 edit, J9 delete a mission; J13 the received missions. */
@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest {

	/**
	 * One hour in milliseconds, the length given to missions made on the server.
	 */
	private static final long HOUR = 3600000L;

	@Rule
	public final Session s = new Session();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The date of the run as yyyy-MM-dd in the default zone, set in setUp and used by dayIntent
	 * and at.
	 */
	private String today;

	@Before
	public void setUp() throws Exception {
		// It is now about noon in this zone, on the date of GMT+8, so later today exists whatever the hour of the run.
		long now = System.currentTimeMillis();
		AppTestSupport.noon(now, 8);
		// The format uses the default zone, so today is the same date the app sees.
		today = new SimpleDateFormat("yyyy-MM-dd").format(now);
	}

	/** The intent CalendarActFrag opens a day's mission list with. */
	private Intent dayIntent() {
		String[] ymd = today.split("-");
		ArrayList<String> scheduleDate = new ArrayList<String>();
		scheduleDate.add(ymd[0]);
		// Month and day are parsed to int and back, dropping leading zeros: 05 becomes 5.
		scheduleDate.add(String.valueOf(Integer.parseInt(ymd[1])));
		scheduleDate.add(String.valueOf(Integer.parseInt(ymd[2])));
		// The weekday and lunar-month entries are fixed strings whatever the date.
		scheduleDate.add("星期一");
		scheduleDate.add("农历正月");
		return new Intent(app, MissionListAct_.class).putExtra("scheduleDate", scheduleDate);
	}

	/** Sets the date-time picker that a tap on the field opens, and confirms it. */
	private static void pick(Activity screen, int field, String time) throws Exception {
		screen.findViewById(field).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// The time is parsed in the default zone; Calendar.MONTH is zero-based, as
		// DatePicker.updateDate expects, so no month shift is needed.
		c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((TimePicker) dialog.findViewById(R.id.timepicker)).setHour(c.get(Calendar.HOUR_OF_DAY));
		((TimePicker) dialog.findViewById(R.id.timepicker)).setMinute(c.get(Calendar.MINUTE));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm button's handler writes the field through the looper, so it is idled before
		// the field is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ScheduledAlarm missionAlarm() {
		// The alarm set with the action the app uses for mission alarms, or null when none is set.
		return AppTestSupport.alarm("action.alarmClock");
	}

	private long at(String time) throws Exception {
		// Turns a clock time on today's date into epoch milliseconds: "15:30" gives today at 15:30
		// in the default zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(today + " " + time).getTime();
	}

	@Test
	public void missionAddedFromTheDayListIsSavedSentArmedAndListedAfterTheSync() throws Exception {
		s.logIn(Session.HELPER, "123456");
		MissionListAct_ day = Robolectric.buildActivity(MissionListAct_.class, dayIntent()).setup().get();
		day.findViewById(R.id.add_btn).performClick();
		Intent addIntent = shadowOf(day).getNextStartedActivityForResult().intent;
		AddMissionActivity_ add = Robolectric.buildActivity(AddMissionActivity_.class, addIntent).setup().get();
		((TextView) add.findViewById(R.id.scheduleName)).setText("周会");
		((TextView) add.findViewById(R.id.schedulePlace)).setText("三号会议室");
		((TextView) add.findViewById(R.id.scheduleText)).setText("汇报本周进展");
		pick(add, R.id.scheduleStartTime, today + " 10:00");
		add.findViewById(R.id.save).performClick();
		// 10:00 is before the noon set in setUp, so the save is refused with a toast.
		assertEquals("闹铃时间不能小于当前时间！", ShadowToast.getTextOfLatestToast());

		pick(add, R.id.scheduleStartTime, today + " 15:30");
		pick(add, R.id.scheduleEndTime, today + " 16:30");
		// The daily-repeat box is ticked and item 1 of the type dialog picked; these give dayLoop
		// 1 and notifyType "1" below.
		add.findViewById(R.id.checkDay).performClick();
		add.findViewById(R.id.scheduleType).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		add.findViewById(R.id.save).performClick();
		AppTestSupport.idleUntil(() -> add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		List<MissionDedailsBean> rows = new MissionDao(app).imQueryList();
		assertEquals(1, rows.size());
		MissionDedailsBean saved = rows.get(0);
		assertNotNull(saved.getEvent_id());
		assertEquals("周会", saved.getName());
		assertEquals(1, saved.getDayLoop());
		assertEquals("1", saved.getNotifyType());
		assertEquals(at("15:30"), saved.getAlarmTime());
		assertEquals(at("16:30"), saved.getEndTime());
		// The alarm is set for the mission's start, 15:30.
		assertEquals(at("15:30"), missionAlarm().triggerAtTime);

		// Back in the day's list, the sync replaces the local missions with the server's.
		ListView list = (ListView) day.findViewById(R.id.schedulelist);
		// The sync installs a new adapter instead of updating the old one, so the test waits for
		// the adapter object to change.
		Object before = list.getAdapter();
		shadowOf(day).receiveResult(addIntent, Activity.RESULT_OK, null);
		// The server's mission list holds the one just saved, with the same event id.
		List<MissionDedailsBean> listed = s.ok(40986);
		assertEquals(saved.getEvent_id(), listed.get(0).getEvent_id());
		AppTestSupport.idleUntil(() -> list.getAdapter() != before);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("周会", ((MissionDedailsBean) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void offlineSaveKeepsTheMissionForTheUploadAndClosesTheDialog() throws Exception {
		s.logIn(Session.HELPER, "123456");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, AddMissionActivity_.class).putExtra("checkListId", "noId").putExtra("missionDate", today)
				.putExtra("HOMEFRAGADAPTER", "HOMEFRAGADAPTER");
		AddMissionActivity_ add = Robolectric.buildActivity(AddMissionActivity_.class, intent).setup().get();
		((TextView) add.findViewById(R.id.scheduleName)).setText("离线备忘");
		add.findViewById(R.id.save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(add.isFinishing());
		MissionDedailsBean kept = new MissionDao(app).imQueryList().get(0);
		assertEquals("离线备忘", kept.getName());
		assertEquals(0, kept.getIsUpload());
		// The home lists it at once: today's add row and the mission.
		assertEquals(2, ((ExpandableListView) main.findViewById(R.id.expandablelist)).getExpandableListAdapter().getChildrenCount(0));
	}

	/** A mission the user made earlier: on the server, and stored locally by the login. */
	private void made(String name, String time) throws Exception {
		// The first login gives the user id the mission is made under on the server.
		UserInfo me = s.logIn(Session.HELPER, "123456");
		long alarm = at(time);
		HttpDataModel.getInstance(app).addMissionDetails(0, me.getUser_id(), "noId", me.getUser_id(), name, "三号会议室",
				"汇报本周进展", "2", alarm, alarm + HOUR, alarm, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		s.ok(40971);
		// Logging in again stores the server's missions in the local table.
		s.logIn(Session.HELPER, "123456");
	}

	private static View firstRow(Activity screen, int list) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) screen.findViewById(list)).getChildAt(0);
	}

	/** Taps the first row of the day's list open. */
	private static View openRow(MissionListAct_ day) {
		((ListView) day.findViewById(R.id.schedulelist)).performItemClick(firstRow(day, R.id.schedulelist), 0, 0);
		return firstRow(day, R.id.schedulelist);
	}

	private static MissionDetailsActivity_ details(MissionListAct_ day) {
		// The details button is inside the row, so the row is opened first.
		openRow(day).findViewById(R.id.child_details).performClick();
		return Robolectric.buildActivity(MissionDetailsActivity_.class, shadowOf(day).getNextStartedActivity()).setup().get();
	}

	private static boolean checked(Activity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	@Test
	public void detailsShowWhatWasTypedTheShareStatusAndTheAdvert() throws Exception {
		made("周会", "15:30");
		MissionListAct_ day = Robolectric.buildActivity(MissionListAct_.class, dayIntent()).setup().get();
		MissionDetailsActivity_ details = details(day);
		// The row's sender line switches to the not-shared text once the share status arrives; the
		// test waits for that before reading details.
		AppTestSupport.idleUntil(() -> "未分享给任何人".equals(((TextView) firstRow(day, R.id.schedulelist).findViewById(R.id.iml_sender)).getText().toString()));
		assertEquals("周会", text(details, R.id.sdName));
		assertEquals("三号会议室", text(details, R.id.sdPlace));
		assertEquals("汇报本周进展", text(details, R.id.sdContent));
		// The "2" passed as notify type in made is shown as ring and vibrate.
		assertEquals("响铃和振动", text(details, R.id.sdType));
		assertEquals(today + " 15:30:00", text(details, R.id.scheduleStartTime));
		// The end time is the start plus HOUR, given by made, so 15:30 shows as 16:30.
		assertEquals(today + " 16:30:00", text(details, R.id.sdEndTime));
		assertTrue(checked(details, R.id.checkDay) && !checked(details, R.id.checkMonth));
		assertEquals("开", text(details, R.id.open_or_close));
		assertEquals("日程管家：把每一天安排得井井有条", text(details, R.id.amd_text));
		details.findViewById(R.id.amd_layout).performClick();
		Intent link = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The advert row opens its web address in a VIEW intent.
		assertEquals("http://www.calendar-service.example/", link.getDataString());

		// With the advert rows deleted, a tap on the advert area starts nothing.
		new AdvertiseDao(app).imDeleteAll();
		MissionDetailsActivity_ noAdvert = details(day);
		noAdvert.findViewById(R.id.amd_layout).performClick();
		assertNull(shadowOf(noAdvert).getNextStartedActivity());
	}

	@Test
	public void editOfTitleAndMonthlyRepeatReachesServerTableDetailsAndAlarm() throws Exception {
		made("周会", "15:30");
		MissionListAct_ day = Robolectric.buildActivity(MissionListAct_.class, dayIntent()).setup().get();
		MissionDetailsActivity_ details = details(day);
		details.findViewById(R.id.sdEdit).performClick();
		EditMissionActivity_ edit = Robolectric.buildActivity(EditMissionActivity_.class, shadowOf(details).getNextStartedActivity()).setup().get();
		assertTrue(checked(edit, R.id.checkDay));
		((TextView) edit.findViewById(R.id.editName)).setText("月度总结");
		pick(edit, R.id.editStartTime, today + " 15:45");
		// Ticking the monthly box clears the daily one; the asserts below expect monthLoop 1 and
		// dayLoop 0.
		edit.findViewById(R.id.checkMonth).performClick();
		edit.findViewById(R.id.completeThis).performClick();
		AppTestSupport.idleUntil(() -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		MissionDedailsBean row = new MissionDao(app).imQueryList().get(0);
		assertEquals("月度总结", row.getName());
		assertEquals(1, row.getMonthLoop());
		assertEquals(0, row.getDayLoop());
		assertEquals("2", row.getNotifyType());
		assertEquals(at("15:45"), row.getStartTime());
		assertEquals(at("15:30"), missionAlarm().triggerAtTime);
		// The server's copy is read too, so the edit was sent and not only stored.
		HttpDataModel.getInstance(app).getAllMissions();
		MissionDedailsBean listed = s.<List<MissionDedailsBean>>ok(40986).get(0);
		assertEquals("月度总结", listed.getName());
		assertEquals(1, listed.getMonthLoop());
		// Opening the details again from the same day's list shows the new name and repeat.
		MissionDetailsActivity_ again = details(day);
		assertEquals("月度总结", text(again, R.id.sdName));
		assertTrue(checked(again, R.id.checkMonth) && !checked(again, R.id.checkDay));
	}

	@Test
	public void deleteFromTheDayListRemovesTheMissionEverywhereWithItsAlarm() throws Exception {
		made("周会", "15:30");
		// The boot broadcast makes the app arm its mission alarm, so the delete below has an alarm
		// to remove.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(missionAlarm());
		MissionListAct_ day = Robolectric.buildActivity(MissionListAct_.class, dayIntent()).setup().get();
		openRow(day).findViewById(R.id.item_check_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView list = (ListView) day.findViewById(R.id.schedulelist);
		AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, new MissionDao(app).imQueryList().size());
		assertNull(missionAlarm());
		HttpDataModel.getInstance(app).getAllMissions();
		assertEquals(0, s.<List<?>>ok(40986).size());
	}

	@Test
	public void missionFromAnotherAccountIsListedWithItsSenderAndItsRowsWork() throws Exception {
		// The helper's user id is needed to add it as a contact and share to it.
		String helper = s.logIn(Session.HELPER, "123456").getUser_id();
		s.signUp("ann@example.org", "安");
		HttpDataModel http = HttpDataModel.getInstance(app);
		http.addContact(helper);
		s.ok(40968);
		long alarm = at("15:30");
		// The second account makes a mission on the server and shares it with the helper.
		http.addMissionDetails(0, null, "noId", null, "读书会", "图书馆", "读完第三章", "0", alarm, alarm, alarm, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		String eventId = s.<MissionDedailsBean>ok(40971).getEvent_id();
		http.shareMission(eventId, helper);
		s.ok(40974);
		s.logIn(Session.HELPER, "123456");
		http.get_share();
		String shareId = s.<List<ReceivingTaskBean>>ok(40977).get(0).getShare_id();
		// The helper lists its incoming shares and answers the first with "1"; the next login
		// stores the shared mission locally.
		http.dealShareEvent(eventId, shareId, "1");
		s.ok(40988);
		s.logIn(Session.HELPER, "123456");

		RecriveredMissionsActivity_ received = Robolectric.buildActivity(RecriveredMissionsActivity_.class).setup().get();
		ListView list = (ListView) received.findViewById(R.id.arml_lv);
		View row = firstRow(received, R.id.arml_lv);
		assertEquals("读书会", ((TextView) row.findViewById(R.id.icm_content)).getText().toString());
		// The row names the account that sent the mission by its nickname.
		assertEquals("来自:安", ((TextView) row.findViewById(R.id.icm_sender)).getText().toString());
		list.performItemClick(row, 0, 0);
		// Tapping the row opens the mission with it in the missionDedails extra.
		assertEquals("读书会", ((MissionDedailsBean) shadowOf(received).getNextStartedActivity().getSerializableExtra("missionDedails")).getName());
		row.findViewById(R.id.irt_check_edit).performClick();
		assertEquals(EditMissionActivity_.class.getName(), shadowOf(received).getNextStartedActivity().getComponent().getClassName());

		row.findViewById(R.id.irt_check_delete).performClick();
		// Deletion is confirmed in a custom dialog, not with an AlertDialog button.
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteDetermine).performClick();
		AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, new MissionDao(app).imQueryList().size());
		http.getAllMissions();
		// The deleted mission is gone from the helper's server list as well.
		assertEquals(0, s.<List<?>>ok(40986).size());
	}
}
