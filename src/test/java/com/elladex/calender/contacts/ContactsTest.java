/*
 * Robolectric tests for the contact screens; each test starts with no users and signs up the
 * accounts it needs. contactList builds MainActivity_, posts ViewMessage(-1) to switch to the
 * contact view, and waits until its adapter holds a given count. rows reads nicknames from adapter
 * items, so it also sees filtered results. The tests follow search, friend requests, accepting,
 * refusing, deleting and the detail screens through activities built from the intents that earlier
 * screens start. Results are checked on the server through Session and in the local contact table
 * through LocalDataModel, and work done in the background is awaited with idleUntil before any
 * assertion.
 */
package com.elladex.calender.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.mvp.view.listviewfilter.slideview.SideBar;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.controller.activity.AddContactActivity_;
import com.elladex.calender.controller.activity.AddContactDetails_;
import com.elladex.calender.controller.activity.ContactDetailsInfoAct_;
import com.elladex.calender.controller.activity.ContactsActivity_;
import com.elladex.calender.controller.activity.MainActivity_;
import com.elladex.calender.controller.activity.MsgReceiverUserInformationActivity_;
import com.elladex.calender.controller.activity.UserInformationActivity_;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J28-J33: the contact list, searching users, friend requests, deleting a contact, the detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * JUnit makes a new instance for each test, so no accounts or login carry over from one test
	 * to the next.
	 */
	@Rule
	public final Session s = new Session();

	/**
	 * Reads adapter items rather than child views, so the result follows the filter and includes
	 * rows that are not laid out.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((UserInfo) list.getAdapter().getItem(i)).getNickname());
		}
		return names;
	}

	/** MainActivity_ logged in, switched to the contact list as the sliding menu does, once the list has come. */
	private ListView contactList(final int count) throws Exception {
		final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		EventBus.getDefault().post(new ViewMessage(-1, null));
		AppTestSupport.idleUntil(() -> {
			ListView list = (ListView) main.findViewById(R.id.country_lvcountry);
			// The wait ends only on an exact count, so callers must pass the number of contacts
			// the logged-in user has.
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
		});
		return (ListView) main.findViewById(R.id.country_lvcountry);
	}

	@Test
	public void contactListIsSortedByPinyinWithTheLetterIndexTheFilterAndRowsOpeningTheContact() throws Exception {
		UserInfo me = s.signUp("me@example.org", "我");
		for (String[] u : new String[][] { { "zh@example.org", "张三" }, { "bo@example.org", "波" }, { "an@example.org", "安" } }) {
			// Each of the three users is linked to 我; the list must then order them 安, 波, 张三 by
			// pinyin rather than in sign-up order.
			s.befriend(s.signUp(u[0], u[1]), me);
		}
		ListView list = contactList(3);
		MainActivity_ main = (MainActivity_) list.getContext();
		assertEquals("[安, 波, 张三]", rows(list).toString());
		// Waits until the local contact table also holds all three before the side bar is used.
		AppTestSupport.idleUntil(() -> LocalDataModel.getInstance(s.app).queryContacts().size() == 3);

		SideBar bar = (SideBar) main.findViewById(R.id.sidrbar);
		long now = SystemClock.uptimeMillis();
		// The touch y of height × 25.5 / 27 falls in the middle of band 25 (counting from 0) of 27
		// equal bands. The popup letter must read "Z", and after idling the list selects position
		// 2, which is the first Z row, 张三.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		assertEquals("Z", ((TextView) main.findViewById(R.id.dialog)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getSelectedItemPosition());

		TextView filter = (TextView) main.findViewById(R.id.filter_edit);
		// "b" matches only 波, so the filter matches on pinyin as well; "张" matches by character;
		// clearing the filter brings all three back.
		filter.setText("b");
		assertEquals("[波]", rows(list).toString());
		filter.setText("张");
		assertEquals("[张三]", rows(list).toString());
		filter.setText("");
		assertEquals("[安, 波, 张三]", rows(list).toString());

		// performItemClick with a null view still calls the listener; position 1 is 波.
		list.performItemClick(null, 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(AddContactDetails_.class.getName(), opened.getComponent().getClassName());
		assertEquals("波", ((UserInfo) opened.getSerializableExtra("userInfo")).getNickname());
	}

	@Test
	public void typingANameSearchesTheServerAndARowOpensTheUser() throws Exception {
		UserInfo bob = s.signUp("bob@example.org", "波");
		s.signUp("ann@example.org", "安");
		AddContactActivity_ search = Robolectric.buildActivity(AddContactActivity_.class).setup().get();
		EditText name = (EditText) search.findViewById(R.id.searchName);
		final ListView list = (ListView) search.findViewById(R.id.searchLv);
		TextView hint = (TextView) search.findViewById(R.id.errortx);
		name.setText("波");
		// After each edit the main looper is run 300 ms ahead before the results are awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		assertEquals("波", ((TextView) list.getChildAt(0).findViewById(R.id.icl_name)).getText().toString());
		assertEquals("bob@example.org", ((TextView) list.getChildAt(0).findViewById(R.id.iclemail)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(AddContactDetails_.class.getName(), opened.getComponent().getClassName());
		assertEquals(bob.getUser_id(), ((UserInfo) opened.getSerializableExtra("userInfo")).getUser_id());
		// The started intent carries the "content" tag along with the user's id.
		assertEquals("content", opened.getStringExtra("tag"));

		name.setText("没有这个人");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// A name with no match empties the list and makes the error hint visible.
		AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, hint.getVisibility());
		// An empty box hides the hint and asks the server nothing.
		name.setText("  ");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, hint.getVisibility());
		// Splitting the log on "/api/usearch" gives one more piece than there are occurrences, so
		// 2 means the two non-blank searches and none for the blank one.
		assertEquals(2, s.log().split("/api/usearch").length - 1);
	}

	@Test
	public void theAddButtonSendsAFriendRequestButNotToYourself() throws Exception {
		UserInfo bob = s.signUp("bob@example.org", "波");
		UserInfo ann = s.signUp("ann@example.org", "安");
		// This opens ann's own profile; the add button must only show the toast.
		AddContactDetails_ self = Robolectric.buildActivity(AddContactDetails_.class,
				new Intent().putExtra("userInfo", ann).putExtra("tag", "content")).setup().get();
		self.findViewById(R.id.ascdAdd).performClick();
		assertEquals("不能添加自己为联系人", ShadowToast.getTextOfLatestToast());

		AddContactDetails_ details = Robolectric.buildActivity(AddContactDetails_.class,
				new Intent().putExtra("userInfo", bob).putExtra("tag", "content")).setup().get();
		assertEquals("波", ((TextView) details.findViewById(R.id.ascdName)).getText().toString());
		// The next wait has to skip the progress dialog and find the dialog that contains
		// add_friend_button.
		details.findViewById(R.id.ascdAdd).performClick();
		// the progress dialog is an AlertDialog too: wait for the "request sent" one
		AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_friend_button) != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_friend_button).performClick();
		// Pressing the dialog's button must dismiss it.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// bob can accept: the request is on the server
		s.logIn(bob);
		s.ok(41028, () -> s.http().dealFriendRequest(ann.getUser_id(), "1"));
	}

	@Test
	public void theRequestScreenAcceptsAndEachSeesTheOtherInTheContactList() throws Exception {
		UserInfo bob = s.signUp("bob@example.org", "波");
		UserInfo ann = s.signUp("ann@example.org", "安");
		// The request goes to bob before the login switches, and bob then loads ann's profile to
		// open the request screen with intentType 1.
		s.ok(41026, () -> s.http().contactApply(bob.getUser_id()));
		s.logIn(bob);
		UserInfo requester = s.ok(41027, () -> s.http().getUserInfomation(ann.getUser_id()));
		Intent intent = new Intent().putExtra("intentType", 1).putExtra("userInfo", requester)
				.putExtra("sendmsguserid", ann.getUser_id());
		MsgReceiverUserInformationActivity_ screen = Robolectric.buildActivity(MsgReceiverUserInformationActivity_.class, intent).setup().get();
		assertEquals("安", ((TextView) screen.findViewById(R.id.ascdName)).getText().toString());
		// With intentType 1 the screen shows the refuse button next to the add button.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ascdrefuse).getVisibility());
		screen.findViewById(R.id.ascdAdd).performClick();
		AppTestSupport.idleUntil(() -> screen.isFinishing());
		assertEquals("已添加好友", ShadowToast.getTextOfLatestToast());

		// After acceptance each side must list the other; every contactList call builds a fresh
		// MainActivity_ under the current login.
		assertEquals("[安]", rows(contactList(1)).toString());
		s.logIn(ann);
		assertEquals("[波]", rows(contactList(1)).toString());
	}

	@Test
	public void refusingARequestClosesTheScreenAndMakesNoContact() throws Exception {
		UserInfo bob = s.signUp("bob@example.org", "波");
		UserInfo ann = s.signUp("ann@example.org", "安");
		s.ok(41026, () -> s.http().contactApply(bob.getUser_id()));
		s.logIn(bob);
		final MsgReceiverUserInformationActivity_ screen = Robolectric.buildActivity(MsgReceiverUserInformationActivity_.class,
				new Intent().putExtra("intentType", 1).putExtra("userInfo", ann).putExtra("sendmsguserid", ann.getUser_id())).setup().get();
		screen.findViewById(R.id.ascdrefuse).performClick();
		AppTestSupport.idleUntil(() -> screen.isFinishing());
		assertEquals("已拒绝好友申请", ShadowToast.getTextOfLatestToast());
		// Refusing must leave bob with no contacts on the server.
		assertEquals("[]", s.contactsOf(bob).toString());
	}

	@Test
	public void theDetailScreensDeleteButtonRemovesTheContactFromTheServerTheTableAndTheList() throws Exception {
		UserInfo ann = s.signUp("ann@example.org", "安");
		UserInfo bob = s.signUp("bob@example.org", "波");
		s.befriend(bob, ann);
		final ListView list = contactList(1);
		MainActivity_ main = (MainActivity_) list.getContext();
		// Position 0 is bob, ann's only contact.
		list.performItemClick(null, 0, 0);
		ActivityController<AddContactDetails_> details = Robolectric.buildActivity(AddContactDetails_.class,
				shadowOf(main).getNextStartedActivity()).setup();
		details.get().findViewById(R.id.ascdDelete).performClick();
		// The delete button finishes the detail screen at once, while the confirmation dialog is
		// still open.
		assertTrue(details.get().isFinishing());
		// The details activity is destroyed before the dialog is confirmed, so the deletion must
		// still go through after that screen is gone.
		details.destroy();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, LocalDataModel.getInstance(s.app).queryContacts().size());
		assertEquals("[]", s.contactsOf(ann).toString());
		// The deletion must reach the visible list, the local table and both users' server contact
		// lists.
		assertEquals("[]", s.contactsOf(bob).toString());
	}

	@Test
	public void theDetailScreensShowTheUserAndTheirButtonsWork() throws Exception {
		final UserInfo bob = s.signUp("bob@example.org", "波");
		UserInfo ann = s.signUp("ann@example.org", "安");
		// Someone not in the contact table: ContactDetailsInfoAct_ asks the server and offers a request.
		final ContactDetailsInfoAct_ info = Robolectric.buildActivity(ContactDetailsInfoAct_.class,
				new Intent().putExtra("HOMEADAPTER_USERINFO", bob)).setup().get();
		// The email in ascdCount appears only after the server answer, which is why the test waits
		// for it before checking no_perpson.
		AppTestSupport.idleUntil(() -> "bob@example.org".equals(((TextView) info.findViewById(R.id.ascdCount)).getText().toString()));
		assertEquals(View.VISIBLE, info.findViewById(R.id.no_perpson).getVisibility());
		// For a user who is not a contact, the add button ends in the "request sent" dialog.
		info.findViewById(R.id.ascdAdd).performClick();
		AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_friend_button) != null);

		// UserInformationActivity_ adds at once.
		final UserInformationActivity_ user = Robolectric.buildActivity(UserInformationActivity_.class,
				new Intent().putExtra("userInfo", bob)).setup().get();
		assertEquals("波", ((TextView) user.findViewById(R.id.ascdCount)).getText().toString());
		user.findViewById(R.id.ascdAdd).performClick();
		AppTestSupport.idleUntil(() -> user.isFinishing());
		// Unlike the request path above, bob is already in ann's contacts once this screen
		// finishes.
		assertEquals("[波]", s.contactsOf(ann).toString());

		// ContactsActivity_ lists the contacts from the server; a row opens the contact.
		final ContactsActivity_ contacts = Robolectric.buildActivity(ContactsActivity_.class).setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.acl_lv);
		AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		assertEquals("波", ((TextView) list.getChildAt(0).findViewById(R.id.iacName)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// A row opened from ContactsActivity_ carries the "friend" tag, not "content".
		assertEquals("friend", shadowOf(contacts).getNextStartedActivity().getStringExtra("tag"));

		// A circle member's AddContactDetails_ removes them from the circle.
		Circle circle = s.ok(40980, () -> s.http().addCircle("家人", "周末", bob.getUser_id()));
		final AddContactDetails_ member = Robolectric.buildActivity(AddContactDetails_.class, new Intent().putExtra("userInfo", bob)
				.putExtra("tag", "circleFriend").putExtra("circldId", circle.getCircle_id())).setup().get();
		// With the "circleFriend" tag the delete button is hidden and removing from the circle is
		// offered instead.
		assertEquals(View.GONE, member.findViewById(R.id.ascdDelete).getVisibility());
		member.findViewById(R.id.ascdRemove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> member.isFinishing());
		// After the confirmation, the server's member list for the circle must be empty.
		assertTrue(s.<List<UserInfo>>ok(40985, () -> s.http().getCircleMember(circle.getCircle_id())).isEmpty());
	}
}
