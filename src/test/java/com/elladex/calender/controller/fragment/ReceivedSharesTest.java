/*
 * Robolectric tests of the receiving side of sharing: the received-shares list, accepting a shared
 * task and a shared event, and the message center. setUp uses the Sharers rule to have one user
 * share a task and an event with a second user, then logs the second user in. Tests switch
 * MainActivity_ sections by posting a ViewMessage on the default EventBus and tap list rows
 * through the helpers. They then check row texts, the missions and alarms stored locally, and the
 * share states that s.received() reports. Opened screens are read from the shadow's
 * started-activity queue, which open consumes one Intent at a time.
 */
package com.elladex.calender.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.controller.activity.CheckEventActivity_;
import com.elladex.calender.controller.activity.MainActivity_;
import com.elladex.calender.controller.activity.MsgReceiverUserInformationActivity_;
import com.elladex.calender.controller.activity.OnLineTemplateDetailsAct_;
import com.elladex.calender.controller.activity.ReceivingTaskNifoAct_;
import com.elladex.calender.controller.activity.Sharers;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.MsgContentBean;
import com.elladex.calender.db.bean.NotificaBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J39 the received shares, J40 accepting a shared task, J41 a shared event, J38 the message center. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class ReceivedSharesTest {

	/**
	 * Rule through which the tests create the sharer's task and missions, send share requests,
	 * await each reply by its code with ok, log users in and read the share states back with
	 * received().
	 */
	@Rule
	public final Sharers s = new Sharers();

	/**
	 * Built in setUp; shopping belongs to task through its task id, while reading has the task id
	 * "noId" and so is a standalone event, shared on its own.
	 */
	private CheckList task;
	private MissionDedailsBean shopping, reading;

	/** 安 shares her event 读书会 and her task 周末购物 (with 买菜) with 波, who is then logged in. */
	@Before
	public void setUp() throws Exception {
		// The sharer is still logged in here, so the task, both missions and both shares are made
		// by the sharer; the recipient logs in only at the end.
		task = s.task("周末购物", "本周要做的事");
		shopping = s.mission("买菜", task.getTask_id());
		reading = s.mission("读书会", "noId");
		// Each share is followed by ok with its reply code, so the second request starts only
		// after the first is answered; the event is shared first, yet the list tests expect the
		// task row above the event row.
		s.http().shareMission(reading.getEvent_id(), s.bob.getUser_id());
		s.ok(40974);
		s.http().shareTask(task.getTask_id(), s.bob.getUser_id());
		s.ok(40976);
		s.logIn(s.bob);
	}

	/** MainActivity_ switched by the menu's view event to the section, once its list has the rows. */
	private static MainActivity_ section(int event, int list, int field, int rows) throws Exception {
		// Waits on two conditions because the list view may not exist yet when the event is
		// posted, and its rows arrive asynchronously; the null check runs first so rows never
		// casts a missing view.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		EventBus.getDefault().post(new ViewMessage(event, null));
		AppTestSupport.idleUntil(() -> main.findViewById(list) != null && rows(main, list, field).size() == rows);
		return main;
	}

	/** The rows of the pull list (not its header and footer), the visible texts of each joined. */
	private static List<String> rows(Activity screen, int list, int... fields) {
		// Idling the main looper first applies pending adapter and layout work, so the children
		// read below are current.
		shadowOf(Looper.getMainLooper()).idle();
		ListView view = (ListView) screen.findViewById(list);
		List<String> out = new ArrayList<String>();
		// Only children that are laid out are visited; the h900dp qualifier on the class gives a
		// tall screen, so more rows are laid out as children.
		for (int i = 0; i < view.getChildCount(); i++) {
			String row = "";
			for (int f : fields) {
				TextView t = (TextView) view.getChildAt(i).findViewById(f);
				// A missing or hidden field adds nothing, and a visible one adds its text plus a
				// space; four visible fields a, b, c, d give "a b c d " before the trim.
				row += t != null && t.getVisibility() == View.VISIBLE ? t.getText() + " " : "";
			}
			// Header and footer children lack the first field, so only real rows are kept, and
			// index 0 of the result is the first row after the header.
			if (view.getChildAt(i).findViewById(fields[0]) != null) {
				out.add(row.trim());
			}
		}
		return out;
	}

	private static List<String> shares(Activity main) {
		// Joins type, name, sender and acceptance state per row; the description and state fields
		// come from the event-row layout and the others from the task-row layout, and absent ones
		// add nothing.
		return rows(main, R.id.tasklistView1, R.id.irt_title, R.id.irt_taskname, R.id.irc_desc, R.id.irc_take);
	}

	/** Taps the row (0 = the first after the header) and returns the screen it opened (maybe after a reply). */
	private static Intent open(Activity main, int list, int row) throws Exception {
		// Child 0 is the header, so row 0 is child 1; the same offset is passed as the position
		// and id the list's click listener receives.
		ListView view = (ListView) main.findViewById(list);
		view.performItemClick(view.getChildAt(row + 1), row + 1, row + 1);
		// Some rows start their screen only after a server reply, so this waits for it;
		// getNextStartedActivity then removes that Intent, and the next open sees only its own.
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	/** When the mission alarm goes off (0: none set). */
	private long alarm() {
		// Looks up the scheduled alarm whose action is "action.alarmClock"; returns 0 when none is
		// set, so a mission that was not armed fails the comparison with its alarm time.
		ScheduledAlarm a = AppTestSupport.alarm("action.alarmClock");
		return a == null ? 0 : a.triggerAtTime;
	}

	private List<String> storedMissions() {
		List<String> out = new ArrayList<String>();
		// Each stored mission becomes "name:owner", with the owner printed as the recipient's
		// marker when its buid is the logged-in recipient, so a stored copy that kept the sharer
		// as owner shows a raw id instead.
		for (MissionDedailsBean m : new MissionDao(s.app).imQueryList()) {
			out.add(m.getName() + ":" + (s.bob.getUser_id().equals(m.getBuid()) ? "波" : m.getBuid()));
		}
		return out;
	}

	@Test
	public void theReceivedSharesAreListedWithTheirStateAndOneIsDeleted() throws Exception {
		MainActivity_ main = section(17, R.id.tasklistView1, R.id.irt_title, 2);
		assertEquals("[任务 周末购物 来自：安 未接受, 事件 读书会 来自：安 未接受]", shares(main).toString());
		// Child 1 is the task row, the first after the header; its time must be a full date and
		// time to the second.
		TextView time = (TextView) ((ListView) main.findViewById(R.id.tasklistView1)).getChildAt(1).findViewById(R.id.irc_time);
		assertTrue(time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		((ListView) main.findViewById(R.id.tasklistView1)).getChildAt(2).findViewById(R.id.irt_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> shares(main).size() == 1);
		assertEquals("[任务 周末购物 来自：安 未接受]", shares(main).toString());
		// The event's share is gone from the reported states, and the task's share keeps state 0,
		// the state shown as not accepted.
		assertEquals("[周末购物:0]", s.received().toString());
	}

	@Test
	public void acceptingTheSharedTaskStoresItAndItsMissionsWithTheirAlarm() throws Exception {
		MainActivity_ main = section(17, R.id.tasklistView1, R.id.irt_title, 2);
		Intent opened = open(main, R.id.tasklistView1, 0);
		assertEquals(ReceivingTaskNifoAct_.class.getName(), opened.getComponent().getClassName());
		// Opened offline, the details don't load: accepting waits for them, and a missions reload (view
		// event 41000, as a saved mission posts it) back online loads them.
		ConnectivityManager connectivity = (ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed only while the details screen is created, so its first load of
		// the task fails; it is restored before the accept tap.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ReceivingTaskNifoAct_ info = Robolectric.buildActivity(ReceivingTaskNifoAct_.class, opened).setup().get();
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Accepting before the details have loaded shows a toast instead of storing anything.
		info.findViewById(R.id.atnyes).performClick();
		assertEquals("未获取到任务信息", ShadowToast.getTextOfLatestToast());
		EventBus.getDefault().post(new ViewMessage(41000, null));
		// Waits until the reloaded details show a count of one event, the single mission shared
		// with the task.
		AppTestSupport.idleUntil(() -> "任务事件1个".equals(((TextView) info.findViewById(R.id.acnCount)).getText().toString()));
		assertEquals("名称：周末购物", ((TextView) info.findViewById(R.id.acnNameText)).getText().toString());
		info.findViewById(R.id.atnyes).performClick();
		// The screen finishes once acceptance has stored the task, so the checks below run after
		// it.
		AppTestSupport.idleUntil(() -> info.isFinishing());

		assertEquals("周末购物", LocalDataModel.getInstance(s.app).getCheckLists().get(0).getName());
		assertEquals("[买菜:波]", storedMissions().toString());
		// The stored mission is armed at the sharer's alarm time, as alarm() reads it.
		assertEquals(shopping.getAlarmTime(), alarm());
		AppTestSupport.idleUntil(() -> shares(main).get(0).endsWith("已接受"));
		// After acceptance the task's share state becomes 1, while the event's share stays 0.
		assertEquals("[周末购物:1, 读书会:0]", s.received().toString());
	}

	@Test
	public void acceptingTheSharedEventStoresItWithItsAlarm() throws Exception {
		MainActivity_ main = section(17, R.id.tasklistView1, R.id.irt_title, 2);
		Intent opened = open(main, R.id.tasklistView1, 1);
		assertEquals(CheckEventActivity_.class.getName(), opened.getComponent().getClassName());
		new AdvertiseDao(s.app).imDeleteAll();
		CheckEventActivity_ event = Robolectric.buildActivity(CheckEventActivity_.class, opened).setup().get();
		AppTestSupport.idleUntil(() -> "读书会".equals(((TextView) event.findViewById(R.id.checkEventName)).getText().toString()));
		assertEquals("会议室", ((TextView) event.findViewById(R.id.checkEventPlace)).getText().toString());
		event.findViewById(R.id.ace_layout).performClick();
		event.findViewById(R.id.acdReceive).performClick();
		AppTestSupport.idleUntil(() -> event.isFinishing());

		assertEquals("[读书会:波]", storedMissions().toString());
		assertEquals(reading.getAlarmTime(), alarm());
		// Row 1 is the event row; it shows the accepted state once the list reloads.
		AppTestSupport.idleUntil(() -> shares(main).get(1).endsWith("已接受"));
	}

	/** A push for 波 delivered as the push service does, a broadcast BaiduPushReceiver stores. */
	private void pushed(String title, int type, String d, String d2) {
		// Custom content carries the message type T, the data id D, the recipient id U and the
		// share id D2; the share ids given here come back as SHARE_ID extras when a row is opened.
		String custom = "{\"T\":\"" + type + "\",\"I\":\"1715736600000\",\"D\":\"" + d + "\",\"U\":\"" + s.bob.getUser_id()
				+ "\",\"D2\":\"" + d2 + "\"}";
		s.app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_SHOW).putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, title)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_DESCRIPTION, "来自安").putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, custom));
		// Idling lets the registered receiver handle the broadcast and store the message before
		// the next push is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> messages(Activity main) {
		// Each message row is read as its image-view field and message text; the first field is
		// the one rows uses to tell message rows from the header.
		return rows(main, R.id.msglistView, R.id.item_msg_content_imageview, R.id.item_msg_content_msg);
	}

	@Test
	public void theMessageCenterListsTheStoredMessagesNewestFirstAndOpensEachKind() throws Exception {
		TemplateTextBean template = s.listed("每周例会");
		// Four pushes of types 1, 4, 5 and 8 in this order; the center lists them in reverse, so
		// row 0 is the last one sent.
		pushed("好友申请", 1, s.ann.getUser_id(), "");
		pushed("任务分享", 4, task.getTask_id(), "31");
		pushed("事件分享", 5, reading.getEvent_id(), "32");
		pushed("模版分享", 8, template.getModel_id(), "");

		MainActivity_ main = section(18, R.id.msglistView, R.id.item_msg_content_msg, 4);
		assertEquals("[未读 模版分享, 未读 事件分享, 未读 任务分享, 未读 好友申请]", messages(main).toString());
		// Row 2 is the task-share push; its Intent carries the task id from D and the share id
		// from D2.
		Intent opened = open(main, R.id.msglistView, 2);
		assertEquals(ReceivingTaskNifoAct_.class.getName(), opened.getComponent().getClassName());
		assertEquals(task.getTask_id(), opened.getStringExtra("TASK_ID"));
		assertEquals("31", opened.getStringExtra("SHARE_ID"));
		opened = open(main, R.id.msglistView, 1);
		assertEquals(CheckEventActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals(reading.getEvent_id(), opened.getStringExtra("EVEN_ID"));
		assertEquals("32", opened.getStringExtra("SHARE_ID"));
		// Row 3 is the contact-request push, whose D is the sender's user id; the opened screen
		// gets that user's information.
		opened = open(main, R.id.msglistView, 3);
		assertEquals(MsgReceiverUserInformationActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals("安", ((UserInfo) opened.getSerializableExtra("userInfo")).getNickname());
		opened = open(main, R.id.msglistView, 0);
		assertEquals(OnLineTemplateDetailsAct_.class.getName(), opened.getComponent().getClassName());
		assertEquals("每周例会", ((TemplateTextBean) opened.getSerializableExtra("textBean")).getName());
		// Opening a message marks it read, so after all four are opened the rows lose their unread
		// marker, and each stored message is read.
		assertEquals("[模版分享, 事件分享, 任务分享, 好友申请]", messages(main).toString());
		for (MsgContentBean m : LocalDataModel.getInstance(s.app).getAllMsgList(s.bob.getUser_id())) {
			assertTrue(m.getMsgText(), m.isIsread());
		}

		// The view event MainActivity passes a clicked push on with reaches a center not opened by a click.
		EventBus.getDefault().post(new ViewMessage(57370, new NotificaBean()));
		assertEquals(4, messages(main).size());
	}
}
