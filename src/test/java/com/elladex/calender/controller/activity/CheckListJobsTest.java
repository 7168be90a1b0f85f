/*
 * Drives the check-list screens end to end under Robolectric: the list in the main screen, adding
 * a list, editing and deleting one through a long-press menu, and the missions screen of a single
 * list. Each test starts logged in and builds real activities. It hands each started intent to the
 * next screen and advances the main looper before it reads views, because list updates are posted
 * to that looper. The local database and HttpDataModel replies are read afterwards to confirm each
 * change reached both the device table and the server. The offline test cuts the connection
 * through the ConnectivityManager shadow.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J15 the check lists, J16 add, J17 edit and delete one, J18 its missions. */
@RunWith(RobolectricTestRunner.class)
public class CheckListJobsTest {

	@Rule
	public final Session s = new Session();

	/**
	 * The application's context is shared by the DAOs and the data models, so reads here see the
	 * same tables and replies the screens use.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// It is about noon in this zone, so a mission five minutes from now falls on today.
		AppTestSupport.noon(System.currentTimeMillis(), 0);
		// Every test starts logged in as Session.HELPER, so the screens find a login token and
		// request data.
		s.logIn(Session.HELPER, "123456");
	}

	/** The main screen switched to the check lists, as the menu's item does. */
	private MainActivity_ checkLists() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// The bus post only queues the switch, so the looper is idled before the screen is handed
		// back with the check-list section in place.
		EventBus.getDefault().post(new ViewMessage(2, null));
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	private static String row(ListView list, int position, int field) {
		// The list lays out its rows only when the looper runs. getChildAt counts visible
		// children, which match adapter positions only while the list is scrolled to the top, as
		// these short lists are.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) list.getChildAt(position).findViewById(field)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Long-presses a row and picks 修改 (0) or 删除 (1). */
	private static void option(ListView list, int position, int which) {
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is called directly with id equal to position, as the adapter's own ids
		// would be for these rows.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void twoCheckListsAddedAreListedAndARowOpensItsMissions() throws Exception {
		MainActivity_ main = checkLists();
		ListView lists = list(main, R.id.ac_lv);
		// Until the first load ends the list has no adapter, and the hint asserted next is only
		// set once that load is done.
		AppTestSupport.idleUntil(() -> lists.getAdapter() != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_checklist).getVisibility());
		String[][] typed = { { "周末购物", "买菜和日用品" }, { "读书计划", "每周读完一本" } };
		for (String[] t : typed) {
			main.findViewById(R.id.ac_new).performClick();
			// The add screen is built from the intent the main screen started, so it gets the same
			// extras a real tap gives it.
			ActivityController<AddCheckListActivity_> c = Robolectric.buildActivity(AddCheckListActivity_.class, shadowOf(main).getNextStartedActivity()).setup();
			((TextView) c.get().findViewById(R.id.aac_name)).setText(t[0]);
			((TextView) c.get().findViewById(R.id.aac_description)).setText(t[1]);
			c.get().findViewById(R.id.btn_aac_add).performClick();
			// The screen finishes only after the add request returns. Destroying it before the
			// next round keeps two add screens from living at once.
			AppTestSupport.idleUntil(() -> c.get().isFinishing());
			c.pause().stop().destroy();
		}
		// The main screen's list picks up both additions without being rebuilt; two rows end the
		// wait.
		AppTestSupport.idleUntil(() -> lists.getAdapter().getCount() == 2);
		assertEquals(View.GONE, main.findViewById(R.id.no_checklist).getVisibility());
		assertEquals("周末购物", row(lists, 0, R.id.icName));
		assertEquals("每周读完一本", row(lists, 1, R.id.icDescription));
		// Both lists were also written to the local table, not only to the server.
		assertEquals(2, LocalDataModel.getInstance(app).getCheckLists().size());

		// Row 1 is the second list typed, so its name must be the one carried in the "checklist"
		// extra.
		lists.performItemClick(lists.getChildAt(1), 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ChecklistMissionListActivity_.class.getName(), open.getComponent().getClassName());
		assertEquals("读书计划", ((CheckList) open.getSerializableExtra("checklist")).getName());
	}

	@Test
	public void anEmptyNameOrDescriptionIsRefusedAndNothingIsSent() throws Exception {
		// The name is left blank and only the description is typed, which the save must refuse.
		AddCheckListActivity_ add = Robolectric.buildActivity(AddCheckListActivity_.class).setup().get();
		((TextView) add.findViewById(R.id.aac_description)).setText("没有名称");
		add.findViewById(R.id.btn_aac_add).performClick();
		assertEquals("名称或描述为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// A fresh request for the check lists shows none on the server, so the refused save sent
		// nothing.
		HttpDataModel.getInstance(app).getCheckList();
		assertEquals(0, s.<List<?>>ok(40991).size());
	}

	@Test
	public void editingRenamesTheCheckListThereAndOnTheServer() throws Exception {
		CheckList task = s.task("周末购物", "买菜和日用品");
		MainActivity_ main = checkLists();
		ListView lists = list(main, R.id.ac_lv);
		// The list must hold exactly the one list made above before the long press, so that row 0
		// is that list.
		AppTestSupport.idleUntil(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 1);
		// Option 0 opens the edit screen, prefilled with the row's description.
		option(lists, 0, 0);
		EditDoMissionActivity_ edit = Robolectric.buildActivity(EditDoMissionActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("买菜和日用品", text(edit, R.id.activity_edit_domission_desc));
		((TextView) edit.findViewById(R.id.activity_edit_domission_name)).setText("周末大采购");
		// The wait reads the main screen's row, so the save must reach the list that is still
		// open, not only the table.
		edit.findViewById(R.id.aaCircleAdd).performClick();
		AppTestSupport.idleUntil(() -> "周末大采购".equals(row(lists, 0, R.id.icName)));
		assertEquals("周末大采购", LocalDataModel.getInstance(app).getCheckLists().get(0).getName());
		s.forget();
		HttpDataModel.getInstance(app).getCheckList();
		// The first list on the server keeps the original task id, so the edit renamed the list in
		// place instead of adding a new one.
		CheckList listed = s.<List<CheckList>>ok(40991).get(0);
		assertEquals(task.getTask_id(), listed.getTask_id());
		assertEquals("周末大采购", listed.getName());
	}

	@Test
	public void deletingRemovesTheCheckListWithItsMissionsAndTags() throws Exception {
		s.task("周末购物", "买菜和日用品");
		CheckList gone = s.task("读书计划", "每周读完一本");
		// A mission with event id 77 is tied to the list that will be deleted, and a tag is saved
		// under the same event id, so the delete must clear both.
		MissionDedailsBean m = new MissionDedailsBean();
		m.setEvent_id("77");
		m.setTask_id(gone.getTask_id());
		m.setName("读第一章");
		LocalDataModel local = LocalDataModel.getInstance(app);
		local.addMissionDetails(m);
		local.saveMissionTag("77", 2024, 5, 1);
		MainActivity_ main = checkLists();
		ListView lists = list(main, R.id.ac_lv);
		AppTestSupport.idleUntil(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 2);
		// Row 1 is the second list made, the one the mission and tag belong to; option 1 asks for
		// deletion, and the positive button confirms it.
		option(lists, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> lists.getAdapter().getCount() == 1);
		assertEquals("周末购物", row(lists, 0, R.id.icName));
		assertEquals(1, local.getCheckLists().size());
		// No missions remain under the deleted list's task id, and no tags remain for 2024, 5.
		assertEquals(0, local.getMissionByChecklistId(gone.getTask_id()).size());
		assertEquals(0, local.getMissionTag(2024, 5).size());
		s.forget();
		HttpDataModel.getInstance(app).getCheckList();
		// Only the other list is left on the server.
		assertEquals(1, s.<List<?>>ok(40991).size());
	}

	@Test
	public void offlineTheListsComeFromTheLocalTableAndNoneShowsTheHint() throws Exception {
		CheckList task = s.task("周末购物", "买菜和日用品");
		// The list is put in the local table by hand, because with no network the screen can only
		// read that table.
		LocalDataModel.getInstance(app).addCheckList(task);
		// A null active network makes the device appear offline to the app.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity_ main = checkLists();
		ListView lists = list(main, R.id.ac_lv);
		// No wait is used: the local table is read by the time checkLists has idled the looper.
		assertEquals(1, lists.getAdapter().getCount());
		assertEquals("周末购物", row(lists, 0, R.id.icName));
		assertEquals(View.GONE, main.findViewById(R.id.no_checklist).getVisibility());

		// The local table is emptied behind the screen's back, so the next reload finds nothing.
		LocalDataModel.getInstance(app).mCheckListDao.imDeleteAll();
		EventBus.getDefault().post(new ViewMessage(57367, null));
		// After the post the looper is idled; the assertions need the empty adapter and the
		// visible hint.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lists.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_checklist).getVisibility());

		// With no login stored either, the loading dialog still closes.
		CustomApplication.getInstance().deleteLoginToken();
		EventBus.getDefault().post(new ViewMessage(57367, null));
		// The loading dialog is checked right after the post, with no idle in between.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aMissionAddedToACheckListShowsInItsListAndItsRowDeletes() throws Exception {
		CheckList task = s.task("周末购物", "买菜和日用品");
		// The list goes in under the same "checklist" key the list screen uses when it opens this
		// screen.
		Intent intent = new Intent(app, ChecklistMissionListActivity_.class).putExtra("checklist", task);
		ChecklistMissionListActivity_ screen = Robolectric.buildActivity(ChecklistMissionListActivity_.class, intent).setup().get();
		assertEquals("周末购物", text(screen, R.id.am_name));
		assertEquals("买菜和日用品", text(screen, R.id.am_content));
		ListView missions = list(screen, R.id.am_lv);
		assertEquals(0, missions.getAdapter().getCount());

		screen.findViewById(R.id.am_add).performClick();
		// The add screen is started for a result, so its intent is taken from the for-result
		// queue.
		Intent addIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
		ActivityController<AddMissionActivity_> adding = Robolectric.buildActivity(AddMissionActivity_.class, addIntent).setup();
		AddMissionActivity_ add = adding.get();
		((TextView) add.findViewById(R.id.scheduleName)).setText("买牛奶");
		add.findViewById(R.id.save).performClick();
		AppTestSupport.idleUntil(() -> add.isFinishing());
		// The add screen's own result code is passed back to the list screen, which then asks the
		// server for the list's missions.
		shadowOf(screen).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		adding.pause().stop().destroy();
		// The server's reply for this list holds the mission just typed.
		assertEquals("买牛奶", s.<ShareTaskBean>ok(40995).getEvents().get(0).getName());
		AppTestSupport.idleUntil(() -> missions.getAdapter().getCount() == 1);
		assertEquals("买牛奶", row(missions, 0, R.id.iml_content));
		// The stored mission carries the list's task id, so it belongs to this list and not to the
		// day calendar.
		assertEquals(task.getTask_id(), new MissionDao(app).imQueryList().get(0).getTask_id());

		// The row is clicked and the looper idled first; the delete view is then clicked on the
		// row as it is after that click is handled.
		missions.performItemClick(missions.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		missions.getChildAt(0).findViewById(R.id.item_check_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> missions.getAdapter().getCount() == 0);
		assertEquals(0, new MissionDao(app).imQueryList().size());

		// The connection is lost before the list's refresh after the next add: the refresh fails and its dialog closes.
		screen.findViewById(R.id.am_add).performClick();
		Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
		ActivityController<AddMissionActivity_> more = Robolectric.buildActivity(AddMissionActivity_.class, next).setup();
		((TextView) more.get().findViewById(R.id.scheduleName)).setText("买面包");
		more.get().findViewById(R.id.save).performClick();
		AppTestSupport.idleUntil(() -> more.get().isFinishing());
		// The connection is cut only after the add screen has finished, so the mission itself is
		// saved and only the list's refresh meets the failure.
		s.unreachable(true);
		shadowOf(screen).receiveResult(next, shadowOf(more.get()).getResultCode(), null);
		more.pause().stop().destroy();
		// The refresh reply is a failure, and the dialog shown for it is closed anyway.
		assertFalse(s.reply(40995).success);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
