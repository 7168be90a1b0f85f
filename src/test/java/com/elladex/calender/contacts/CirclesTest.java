/*
 * Robolectric tests that drive the circle screens while logged in as ann, who has bob and cat as
 * friends. Helpers create circles through the HTTP client (makeCircle), read them back from the
 * server as "name: [nicknames]" strings (serverCircles), read the visible rows of the circle list
 * (rows), and wait until that list shows an exact set of rows (circleList, waitForRows). Each test
 * clicks through the UI and then checks both what is on screen and what the server holds. pick
 * builds the contact picker from the intent another screen has just started, so the button that
 * starts the picker must be clicked before pick is called.
 */
package com.elladex.calender.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.controller.activity.AddCircleActivity_;
import com.elladex.calender.controller.activity.CircleDetailsActivity_;
import com.elladex.calender.controller.activity.CircleInfoActivity_;
import com.elladex.calender.controller.activity.CircleMissionActivity_;
import com.elladex.calender.controller.activity.MainActivity_;
import com.elladex.calender.controller.activity.SelectCircleContactsActivity_;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J34-J37: the circle list, making a circle, editing it, its members grid. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	/**
	 * JUnit makes a new test-class instance for each test, so each test gets its own Session rule.
	 */
	@Rule
	public final Session s = new Session();

	/**
	 * Set in setUp; ann is the user logged in for the rest of every test.
	 */
	private UserInfo ann, bob, cat;

	@Before
	public void setUp() throws Exception {
		bob = s.signUp("bob@example.org", "波");
		cat = s.signUp("cat@example.org", "猫");
		ann = s.signUp("ann@example.org", "安");
		// Only bob and cat are linked to ann, so they are the friends the contact picker offers in
		// these tests.
		s.befriend(bob, ann);
		s.befriend(cat, ann);
		s.logIn(ann);
	}

	/**
	 * Each member id gets a trailing comma, so bob then cat gives "<bobId>,<catId>,"; with no
	 * members the string stays empty. Every circle made here gets the same description, "周末".
	 */
	private Circle makeCircle(String name, UserInfo... members) throws Exception {
		String uids = "";
		for (UserInfo u : members) {
			uids += u.getUser_id() + ",";
		}
		s.forget();
		s.http().addCircle(name, "周末", uids);
		return s.ok(40980);
	}

	/** The user's circles on the server as "name: member nicknames". */
	private List<String> serverCircles() throws Exception {
		List<String> out = new ArrayList<String>();
		// The type argument is pinned at the call so the result is a List<Circle>; each circle's
		// nicknames print through List.toString, e.g. "同事: [波, 猫]".
		for (Circle c : s.<List<Circle>>ok(40990, () -> s.http().getCircle())) {
			List<String> names = new ArrayList<String>();
			for (UserInfo u : c.getContacts()) {
				names.add(u.getNickname());
			}
			out.add(c.getName() + ": " + names);
		}
		return out;
	}

	/** The circle list's rows as "name(n人)". */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Walks child views, not adapter items, so only rows already laid out count; name and
		// count text are joined, giving e.g. "家人(1人)".
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.iCircleName)).getText() + ""
					+ ((TextView) list.getChildAt(i).findViewById(R.id.icnumber)).getText());
		}
		return out;
	}

	/** MainActivity_ switched to the circle list as the sliding menu does, once it shows the rows. */
	private ListView circleList(final String... shown) throws Exception {
		final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		EventBus.getDefault().post(new ViewMessage(1, null));
		return waitForRows(main, shown);
	}

	/**
	 * With no arguments this waits for an empty list. Rows must match in order, so "家人(1人)",
	 * "同事(2人)" fails if the two rows are swapped.
	 */
	private static ListView waitForRows(final Activity main, final String... shown) throws Exception {
		AppTestSupport.idleUntil(() -> {
			// The list is looked up on every poll and null is allowed, because the view is not
			// there until the switch has happened.
			ListView list = (ListView) main.findViewById(R.id.aCircleLv);
			return list != null && list.getAdapter() != null && rows(list).equals(Arrays.asList(shown));
		});
		return (ListView) main.findViewById(R.id.aCircleLv);
	}

	/** Ticks the given rows of the contact picker and confirms. */
	private static void pick(Intent opened, int... rows) {
		SelectCircleContactsActivity_ picker = Robolectric.buildActivity(SelectCircleContactsActivity_.class, opened).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.acs_lv);
		// Row numbers are child positions, so they refer to laid-out rows in display order.
		for (int row : rows) {
			list.getChildAt(row).findViewById(R.id.checkBox).performClick();
		}
		picker.findViewById(R.id.acs_select).performClick();
		// The picker finishing after the confirm click is what shows the selection was accepted.
		assertTrue(picker.isFinishing());
	}

	@Test
	public void theCircleListOpensACircleAndDeletesOneFromItsRow() throws Exception {
		makeCircle("家人", bob);
		makeCircle("同事", bob, cat);
		ListView list = circleList("家人(1人)", "同事(2人)");
		Activity main = (Activity) list.getContext();
		// Row 1 is "同事", so the started intent must carry that circle as its "circle" extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(CircleInfoActivity_.class.getName(), opened.getComponent().getClassName());
		assertEquals("同事", ((Circle) opened.getSerializableExtra("circle")).getName());

		// A long press on row 0 ("家人") opens a dialog; item 1 and then the latest dialog's
		// positive button delete that circle.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForRows(main, "同事(2人)");
		assertEquals("[同事: [波, 猫]]", serverCircles().toString());
		// The deletion is checked in three places: the visible rows, the server, and the local
		// circle table, which must keep only the one circle that is left.
		assertEquals(1, LocalDataModel.getInstance(s.app).getCircle().size());
	}

	@Test
	public void aNewCircleWithTwoPickedContactsIsMadeAndListed() throws Exception {
		// Called with no rows, so this waits for an empty circle list.
		ListView list = circleList();
		Activity main = (Activity) list.getContext();
		main.findViewById(R.id.aCircleCreate).performClick();
		// The add screen is built from the intent that the create button started.
		AddCircleActivity_ add = Robolectric.buildActivity(AddCircleActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.aAddCircleName)).setText("家人");
		((EditText) add.findViewById(R.id.aAddCircleDescription)).setText("周末聚会");
		// A friend stored with an empty nickname is listed last, under "#".
		UserInfo unnamed = new UserInfo();
		unnamed.setUser_id("0");
		unnamed.setNickname("");
		LocalDataModel.getInstance(s.app).mUserInfoDao.imInsert(unnamed);
		add.findViewById(R.id.btnContactsSelect).performClick();
		// Picking rows 0 and 1 must give a count of 2, and the server check below shows these are
		// 波 and 猫, not the unnamed friend.
		pick(shadowOf(add).getNextStartedActivity(), 0, 1);
		assertEquals("群组成员2人", ((TextView) add.findViewById(R.id.tvContactsCount)).getText().toString());
		add.findViewById(R.id.aaCircleAdd).performClick();
		// The add screen finishing is awaited before the list is checked for the new row.
		AppTestSupport.idleUntil(() -> add.isFinishing());
		waitForRows(main, "家人(2人)");
		assertEquals("[家人: [波, 猫]]", serverCircles().toString());
	}

	@Test
	public void theCircleInfoScreenRenamesTheCircleAndRemovesAMember() throws Exception {
		makeCircle("家人", bob, cat);
		ListView list = circleList("家人(2人)");
		Activity main = (Activity) list.getContext();
		list.performItemClick(list.getChildAt(0), 0, 0);
		CircleInfoActivity_ info = Robolectric.buildActivity(CircleInfoActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("群组成员2人", ((TextView) info.findViewById(R.id.acnCount)).getText().toString());
		// acnedit enters edit mode; after saving, the main list must show the new name with the
		// same member count.
		info.findViewById(R.id.acnedit).performClick();
		((EditText) info.findViewById(R.id.acnName)).setText("亲人");
		info.findViewById(R.id.acnsave).performClick();
		waitForRows(main, "亲人(2人)");

		// Edit mode is entered again for the second change; the main looper is idled so the member
		// rows are laid out before getChildAt(1) is used.
		info.findViewById(R.id.acnedit).performClick();
		ListView members = (ListView) info.findViewById(R.id.acnListView);
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 is cat: the count drops to 1 before saving, and the server then keeps only 波.
		members.getChildAt(1).findViewById(R.id.icsdelete).performClick();
		assertEquals("群组成员1人", ((TextView) info.findViewById(R.id.acnCount)).getText().toString());
		info.findViewById(R.id.acnsave).performClick();
		waitForRows(main, "亲人(1人)");
		assertEquals("[亲人: [波]]", serverCircles().toString());
	}

	@Test
	public void theMembersGridRemovesByALongPressAndAddsThroughThePicker() throws Exception {
		Circle circle = makeCircle("家人", bob);
		// CircleMissionActivity_ is given the Circle returned by makeCircle directly as its
		// "circle" extra.
		CircleMissionActivity_ mission = Robolectric.buildActivity(CircleMissionActivity_.class,
				new Intent().putExtra("circle", circle)).setup().get();
		assertEquals("家人", ((TextView) mission.findViewById(R.id.acmName)).getText().toString());
		mission.findViewById(R.id.acmMenu).performClick();
		// Menu item 0 starts CircleDetailsActivity_, which is then built from that started intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		final CircleDetailsActivity_ details = Robolectric.buildActivity(CircleDetailsActivity_.class,
				shadowOf(mission).getNextStartedActivity()).setup().get();
		final AbsListView grid = (AbsListView) details.findViewById(R.id.acdLv);
		// The grid is ready once its adapter holds bob, the only member.
		AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The long press and the confirming positive button must leave the grid empty.
		AppTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 0);

		details.findViewById(R.id.acdAdd).performClick();
		// Picker row 1 is cat; bob was just removed, so the grid and the server then hold only 猫.
		pick(shadowOf(details).getNextStartedActivity(), 1);
		AppTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("猫", ((UserInfo) grid.getAdapter().getItem(0)).getNickname());
		assertEquals("[家人: [猫]]", serverCircles().toString());
	}
}
