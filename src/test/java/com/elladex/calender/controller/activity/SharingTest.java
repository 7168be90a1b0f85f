/*
 * Shares missions, a check list's ticked missions, a whole task and a template through the contact
 * and circle pickers, in the Sharers session where 安 is logged in and 波 is her contact and the one
 * member of her circle. Robolectric only records started activities, so pick builds the picker
 * from the captured intent, waits for its rows, ticks the first and confirms; answer then feeds a
 * finished picker's result to the caller as Android would, so asking, picking and answering must
 * run in that order. The test registers on the default EventBus to record ViewMessage events.
 * Outcomes are checked by logging in as 波 and reading received shares, and by counting ShareBinds
 * rows.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareBinds;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.ShareBindsDao;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10 a mission, J19 a check list's missions and the whole task, J24 a template, shared through the pickers. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	@Rule
	public final Sharers s = new Sharers();

	/**
	 * Numbers of every ViewMessage posted during the test, filled by onEvent.
	 */
	private final List<Integer> viewEvents = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		// Registered before each test so the mission test can tell whether a circle pick went out
		// as an event.
		EventBus.getDefault().register(this);
	}

	/**
	 * greenrobot EventBus 2 finds subscriber methods by the name onEvent and delivers by parameter
	 * type.
	 */
	public void onEvent(ViewMessage message) {
		viewEvents.add(message.event);
	}

	/** The picker opened with the intent, once its list shows; the first row ticked and confirmed. */
	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> pick(Intent opened, boolean circles) throws Exception {
		Class<?> screen = circles ? SelectMissionCircleActivity_.class : SelectMissionContactsActivity_.class;
		// Fails early if the screen opened a different picker than expected.
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		// setup runs create, start and resume, so the picker loads its list as a real launch
		// would.
		ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) screen, opened).setup();
		ListView list = (ListView) c.get().findViewById(circles ? R.id.aCircleSelectLv : R.id.acs_lv);
		AppTestSupport.idleUntil(() -> list.getChildCount() > 0);
		// The tick and confirm views differ between the two pickers, hence the same switch on
		// circles as for the list.
		list.getChildAt(0).findViewById(circles ? R.id.iCircleSelectCheck : R.id.checkBox).performClick();
		c.get().findViewById(circles ? R.id.a_topbar_tv_right : R.id.search_contact).performClick();
		return c;
	}

	/** Hands the finished picker's result to the screen that asked for it, as Android does. */
	private static void answer(Activity caller, IntentForResult asked, ActivityController<Activity> picker) {
		// Only a finished picker has a final result to hand back.
		assertTrue(picker.get().isFinishing());
		picker.pause().stop().destroy();
		// Matching the asked intent lets the shadow deliver the result with the request code the
		// caller used.
		shadowOf(caller).receiveResult(asked.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
	}

	private void shareFromDetails(MissionDedailsBean mission, boolean circle, String names) throws Exception {
		ActivityController<MissionDetailsActivity_> screen = Robolectric.buildActivity(MissionDetailsActivity_.class,
				new Intent(s.app, MissionDetailsActivity_.class).putExtra("missionDedails", mission)).setup();
		MissionDetailsActivity_ details = screen.get();
		details.findViewById(R.id.sdShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(circle ? R.id.quanzi : R.id.find).performClick();
		// The share dialog's choice starts the picker for a result, which this captures for
		// answer.
		IntentForResult asked = shadowOf(details).getNextStartedActivityForResult();
		answer(details, asked, pick(asked.intent, circle));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Once the result arrives, the caller shows a confirmation naming the picked contact or
		// circle.
		assertEquals(names, ((TextView) confirm.findViewById(R.id.shareNames)).getText().toString());
		confirm.findViewById(R.id.shareDetermine).performClick();
		AppTestSupport.idleUntil(() -> details.isFinishing());
		// The details screen finishes with RESULT_OK once the share is sent.
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		screen.pause().stop().destroy();
	}

	@Test
	public void aMissionIsSharedFromItsDetailsThroughTheContactAndTheCirclePicker() throws Exception {
		// "noId" puts the missions in no task.
		MissionDedailsBean meeting = s.mission("周会", "noId");
		MissionDedailsBean dinner = s.mission("聚餐", "noId");
		shareFromDetails(meeting, false, "波");
		shareFromDetails(dinner, true, "家人");
		// The circle pick comes back as the activity result, not as view event 57366.
		assertFalse(viewEvents.contains(57366));
		s.logIn(s.bob);
		// Received shares are newest first, so the later dinner share leads; state 0 for both.
		assertEquals("[聚餐:0, 周会:0]", s.received().toString());
	}

	@Test
	public void aCheckListsTickedMissionsAndThenTheWholeTaskAreShared() throws Exception {
		CheckList task = s.task("周末购物", "本周要做的事");
		s.mission("买菜", task.getTask_id());
		s.mission("买牛奶", task.getTask_id());
		s.logIn(s.ann);
		ChecklistMissionListActivity_ missions = Robolectric.buildActivity(ChecklistMissionListActivity_.class,
				new Intent(s.app, ChecklistMissionListActivity_.class).putExtra("checklist", task)).setup().get();
		missions.findViewById(R.id.am_share).performClick();
		ShareedMissionsActivity_ select = Robolectric.buildActivity(ShareedMissionsActivity_.class, shadowOf(missions).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) select.findViewById(R.id.asm_lv);
		// Lets the list bind its rows before the first row is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The first row's text is kept to check what 波 receives.
		String ticked = ((TextView) rows.getChildAt(0).findViewById(R.id.ism_content)).getText().toString();
		// A pick answered with nothing ticked, as after the screen was made again while the picker was open.
		shadowOf(select).callOnActivityResult(ShareedMissionsActivity.REQUEST_CODE_CONTACT, Activity.RESULT_OK,
				new Intent().putExtra("uids", s.bob.getUser_id() + ",").putExtra("userName", "波"));
		// Confirming with nothing ticked gives a toast; cancelling closes that dialog before
		// ticking a row.
		ShadowDialog.getLatestDialog().findViewById(R.id.modifyDetermine).performClick();
		assertEquals("未选择任何任务。", ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().findViewById(R.id.modifyCancel).performClick();
		rows.getChildAt(0).findViewById(R.id.ismCheck).performClick();
		select.findViewById(R.id.asm_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.find).performClick();
		IntentForResult asked = shadowOf(select).getNextStartedActivityForResult();
		answer(select, asked, pick(asked.intent, false));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Shows the picked contact's name from the picker's result.
		assertEquals("波", ((TextView) confirm.findViewById(R.id.modifyCName)).getText().toString());
		confirm.findViewById(R.id.modifyDetermine).performClick();
		AppTestSupport.idleUntil(() -> select.isFinishing());

		// The whole task, from the check list row's menu.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// The check-list rows are read only after this event is posted and the looper idled.
		EventBus.getDefault().post(new ViewMessage(2, null));
		shadowOf(Looper.getMainLooper()).idle();
		ListView lists = (ListView) main.findViewById(R.id.ac_lv);
		AppTestSupport.idleUntil(() -> lists.getChildCount() == 1);
		// Calls the long-click listener directly to open the row's menu.
		lists.getOnItemLongClickListener().onItemLongClick(lists, lists.getChildAt(0), 0, 0);
		// The third menu item starts the contact picker with a plain start, not for a result, so
		// there is no answer step; the picker shares and finishes by itself.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ActivityController<Activity> picker = pick(shadowOf(main).getNextStartedActivity(), false);
		AppTestSupport.idleUntil(() -> picker.get().isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// One share binding per stored mission of the task.
		assertEquals(2, new ShareBindsDao(s.app).imQueryList().size());
		s.logIn(s.bob);
		// The whole task arrives as the newest share, ahead of the ticked mission shared earlier.
		assertEquals(Arrays.asList("周末购物:0", ticked + ":0"), s.received());
	}

	@Test
	public void aTemplateIsSharedFromItsDetailsThroughTheCirclePicker() throws Exception {
		TemplateTextBean template = s.listed("每周例会");
		OnLineTemplateDetailsAct_ details = Robolectric.buildActivity(OnLineTemplateDetailsAct_.class,
				new Intent(s.app, OnLineTemplateDetailsAct_.class).putExtra("textBean", template)).setup().get();
		details.findViewById(R.id.aotShard).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.quanzi).performClick();
		// Like the task share, the template's picker is started without a result and finishes on
		// its own.
		ActivityController<Activity> picker = pick(shadowOf(details).getNextStartedActivity(), true);
		AppTestSupport.idleUntil(() -> picker.get().isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNobodyTickedThePickersOnlySaySoOnceTickedTheReceivedMissionsPickerShares() throws Exception {
		MissionDedailsBean meeting = s.mission("周会", "noId");
		// The intent the received missions' rows open the pickers with.
		Intent bean = new Intent().putExtra("MISSIONDEDAILSBEAN", meeting);
		// A friend stored with an empty nickname is listed too.
		UserInfo unnamed = new UserInfo();
		unnamed.setUser_id("0");
		unnamed.setNickname("");
		// Stored only locally, to show a friend with an empty nickname still gets a row, making 2
		// with 波.
		LocalDataModel.getInstance(s.app).mUserInfoDao.imInsert(unnamed);
		ActivityController<SelectMissionContactsActivity_> contacts = Robolectric.buildActivity(SelectMissionContactsActivity_.class, bean).setup();
		assertEquals(2, ((ListView) contacts.get().findViewById(R.id.acs_lv)).getCount());
		contacts.get().findViewById(R.id.search_contact).performClick();
		assertEquals("未选择好友", ShadowToast.getTextOfLatestToast());
		// With nobody ticked, confirming only shows the toast and the picker stays open.
		assertFalse(contacts.get().isFinishing());
		contacts.pause().stop().destroy();
		ActivityController<ShareedMissionsActivity_> missions = Robolectric.buildActivity(ShareedMissionsActivity_.class,
				new Intent().putExtra("checklist", s.task("空清单", "本周要做的事"))).setup();
		missions.get().findViewById(R.id.asm_share).performClick();
		assertEquals("请先选中一项分享", ShadowToast.getTextOfLatestToast());
		missions.pause().stop().destroy();
		SelectMissionCircleActivity_ circles = Robolectric.buildActivity(SelectMissionCircleActivity_.class, bean).setup().get();
		ListView list = (ListView) circles.findViewById(R.id.aCircleSelectLv);
		// 家人 is the one circle, so the list settles at one row.
		AppTestSupport.idleUntil(() -> list.getChildCount() == 1);
		circles.findViewById(R.id.a_topbar_tv_right).performClick();
		assertEquals("未选择任何圈子。", ShadowToast.getTextOfLatestToast());
		assertFalse(circles.isFinishing());

		list.getChildAt(0).findViewById(R.id.iCircleSelectCheck).performClick();
		circles.findViewById(R.id.a_topbar_tv_right).performClick();
		AppTestSupport.idleUntil(() -> circles.isFinishing());
		List<ShareBinds> binds = new ShareBindsDao(s.app).imQueryList();
		assertEquals(1, binds.size());
		// The single binding ties the shared mission's event id to the share.
		assertEquals(meeting.getEvent_id(), binds.get(0).getEvent_id());
		s.logIn(s.bob);
		assertEquals("[周会:0]", s.received().toString());
	}
}
