/*
 * Robolectric tests that drive the app's account screens the way a user would: type into fields by
 * id, tap buttons, then wait on a toast or on the fragment in content_frame. MainActivity_ and the
 * separate login, register and password activities are built fresh for each test, and the Session
 * rule creates the users and friendships the tests need. Results are checked on three sides: the
 * SharedXmlUtil preferences, the local LocalDataModel store, and the server itself through s.logIn
 * and s.log(). Activities that a screen starts are never run on their own; the test captures the
 * started intent and builds that activity from it.
 */
package com.elladex.calender.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.controller.activity.EditPasswordActivity_;
import com.elladex.calender.controller.activity.EditUserInfo_;
import com.elladex.calender.controller.activity.MainActivity_;
import com.elladex.calender.controller.activity.UserLogin_;
import com.elladex.calender.controller.activity.UserRegister_;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.UserHeadsDao;
import com.elladex.calender.model.LocalDataModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J42-J46: login, register, retrieve and change the password, the personal center; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * JUnit builds a new instance of the test class for each test, so each test gets its own
	 * Session rule. Its http(), log(), mailedCode and logIn calls are the only way these tests
	 * reach the server.
	 */
	@Rule
	public final Session s = new Session();

	/**
	 * Taken from Robolectric's environment, so prefs reads the same application storage that the
	 * app's screens write.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedXmlUtil prefs = new SharedXmlUtil(app);

	/**
	 * Returns whatever fragment MainActivity_ has in content_frame; the tests tell which page is
	 * showing by its class, such as LogingActFrag_ or HomeFrag_.
	 */
	private Fragment shown(MainActivity_ main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * The cast requires that id names an EditText in the screen's current layout.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Works for EditText fields too, since EditText extends TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Polls the main looper until the newest toast matches. Calling equals on the expected text
	 * means a missing toast (null) counts as no match rather than throwing. This is used where the
	 * toast comes after an asynchronous reply; toasts raised synchronously are read straight from
	 * ShadowToast.
	 */
	private void waitForToast(final String text) throws Exception {
		AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginRefusesAWrongPasswordThenStoresTheSessionContactsAndMissionsAndShowsHome() throws Exception {
		UserInfo ann = s.signUp("ann@example.org", "安");
		UserInfo bob = s.signUp("bob@example.org", "波");
		// Makes bob ann's contact; after ann logs in, the contact list and the head records must
		// hold bob and nobody else.
		s.befriend(bob, ann);
		s.http().addMissionDetails(1, ann.getUser_id(), "noId", ann.getUser_id(), "周会", "会议室", "每周例会", "2",
				1715736600000L, 1715736600000L, 1715736600000L, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
		s.ok(40971);
		// It is afternoon; one-off missions this morning and tomorrow morning.
		AppTestSupport.noon(System.currentTimeMillis() - 3 * 3600000L, 0);
		// Six hours before now, which is three hours before the instant handed to noon. The loop
		// stores one mission at this time and one exactly a day (86400000 ms) later.
		long morning = System.currentTimeMillis() - 6 * 3600000L;
		for (long at : new long[] { morning, morning + 86400000L }) {
			s.ok(40971, () -> s.http().addMissionDetails(1, ann.getUser_id(), "noId", ann.getUser_id(), "早会", "", "", "2",
					at, at, at, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1));
		}
		// With no login token, MainActivity_ opens on the login fragment, as the next assertion
		// checks.
		CustomApplication.getInstance().deleteLoginToken();

		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		assertTrue(shown(main) instanceof LogingActFrag_);
		((EditText) main.findViewById(R.id.loginUserName)).setText("ann@example.org");
		((EditText) main.findViewById(R.id.loginPassWord)).setText("secret2");
		// The first attempt uses secret2, not the secret1 accepted below, so the wrong-credentials
		// toast is expected and the page must stay on login.
		main.findViewById(R.id.loging).performClick();
		waitForToast("用户名或密码错误");
		assertTrue(shown(main) instanceof LogingActFrag_);

		((EditText) main.findViewById(R.id.loginPassWord)).setText("secret1");
		main.findViewById(R.id.loginUserName).requestFocus();
		main.findViewById(R.id.loging).performClick();
		// Home replaces the login page only after the reply comes back, so the test loops rather
		// than idling once.
		AppTestSupport.idleUntil(() -> shown(main) instanceof HomeFrag_);
		assertTrue(prefs.read("isLogin", false));
		assertEquals("安", prefs.read("usernick", null));
		assertEquals(ann.getUser_id(), prefs.read("userId", null));
		List<UserInfo> contacts = LocalDataModel.getInstance(app).getUserList();
		assertEquals(1, contacts.size());
		assertEquals("波", contacts.get(0).getNickname());
		List<MissionDedailsBean> missions = LocalDataModel.getInstance(app).mMissionsDao.imQueryList();
		// Three rows: the weekly mission plus the two one-off ones.
		assertEquals(3, missions.size());
		assertEquals("周会", missions.get(0).getName());
		assertEquals(bob.getUser_id(), new UserHeadsDao(app).imQueryList().get(0).getUser_id());
		// Today's one-off alarms are this morning's alone.
		AppTestSupport.idleUntil(() -> !LocalDataModel.getInstance(app).getAlarmClockEvent().isEmpty());
		// The list fills asynchronously, so the test first waits for it to be non-empty, then
		// requires a single alarm at the morning mission's time.
		assertEquals(1, LocalDataModel.getInstance(app).getAlarmClockEvent().size());
		assertEquals(morning, LocalDataModel.getInstance(app).getAlarmClockEvent().get(0).getAlarmTime());
	}

	@Test
	public void aNewUserRegistersInTwoStepsWithTheMailedCodeAndAHeadImage() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.loginUserName).requestFocus();
		main.findViewById(R.id.regist).performClick();
		// Idling runs the fragment transaction started by the click, so shown() returns the
		// register fragment.
		shadowOf(Looper.getMainLooper()).idle();
		RegisterActFrag_ register = (RegisterActFrag_) shown(main);
		type(main, R.id.arusername, "cat@example.org");
		main.findViewById(R.id.authbutton1).performClick();
		waitForToast("验证码已发送到您的邮箱");
		// The code is the one Session recorded as mailed for the "register" request of this
		// address.
		type(main, R.id.auth_name, s.mailedCode("register", "cat@example.org"));
		type(main, R.id.arpassword, "secret1");
		type(main, R.id.arpasswordto, "secret1");
		main.findViewById(R.id.nextstep).performClick();
		// The pager moves to its second page; lastbutton goes back, and the second nextstep
		// returns to page 1 without retyping the fields.
		assertEquals(1, register.mPager.getCurrentItem());
		main.findViewById(R.id.lastbutton).performClick();
		assertEquals(0, register.mPager.getCurrentItem());
		main.findViewById(R.id.nextstep).performClick();

		main.findViewById(R.id.userImg).performClick();
		// Tapping the image starts a GET_CONTENT pick for a result; Robolectric records it instead
		// of opening a picker.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri image = Uri.parse("content://media/external/images/media/7");
		// Backs the content Uri with the bundled camera_photo bytes so the app can read it as the
		// picked image once the OK result is delivered.
		shadowOf(app.getContentResolver()).registerInputStream(image, app.getResources().openRawResource(R.drawable.camera_photo));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		type(main, R.id.nickname, "猫");
		main.findViewById(R.id.sbutton).performClick();
		waitForToast("注册成功");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof LogingActFrag_);

		// Logging in on the server with the new password proves that the nickname and the uploaded
		// head path were both stored.
		UserInfo cat = s.logIn("cat@example.org", "secret1");
		assertEquals("猫", cat.getNickname());
		assertTrue(cat.getHead().contains("/files/head-"));
	}

	@Test
	public void aForgottenPasswordIsResetByTheMailedCodeAndTheNewOneLogsIn() throws Exception {
		s.signUp("ann@example.org", "安");
		CustomApplication.getInstance().deleteLoginToken();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.loginUserName).requestFocus();
		main.findViewById(R.id.forgetPsd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof RetrievepasswordActFrag_);
		type(main, R.id.areusername, "ann@example.org");
		main.findViewById(R.id.arauth_button).performClick();
		waitForToast("验证码已发送，请查收邮件");
		// Neither an empty code nor passwords that differ in case are sent.
		type(main, R.id.newpassword, "newpass2");
		type(main, R.id.newpasswordto, "newpass2");
		// No code has been entered yet. Together with the case mismatch below, this attempt must
		// send nothing, which the count of retake-pwd entries confirms.
		main.findViewById(R.id.aclearfind).performClick();
		type(main, R.id.arauthcode, s.mailedCode("retake", "ann@example.org"));
		// Differs only in letter case, so the equality check is case-sensitive and gives the
		// mismatch toast synchronously.
		type(main, R.id.newpasswordto, "Newpass2");
		main.findViewById(R.id.aclearfind).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(main, R.id.newpassword, "newpass2");
		type(main, R.id.newpasswordto, "newpass2");
		main.findViewById(R.id.aclearfind).performClick();
		// The server's string data (the account) reaches the screen without its JSON quotes.
		waitForToast("ann@example.org:密码已重置，请重新登录");
		// With a limit of -1, split keeps trailing empty pieces, so the piece count minus one is
		// the number of occurrences. For example, "x retake-pwd y" splits into 2 pieces, giving
		// exactly 1 request.
		assertEquals(1, s.log().split("retake-pwd", -1).length - 1);
		main.findViewById(R.id.arreturn_land).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof LogingActFrag_);
		// The old password no longer matters; the server accepts the new one.
		assertEquals("安", s.logIn("ann@example.org", "newpass2").getNickname());
	}

	@Test
	public void thePasswordChangedInEditPasswordLogsIn() throws Exception {
		s.signUp("ann@example.org", "安");
		// Started with an explicit intent and no extras, so the screen works from the logged-in
		// user alone.
		EditPasswordActivity_ edit = Robolectric.buildActivity(EditPasswordActivity_.class, new Intent(app, EditPasswordActivity_.class)).setup().get();
		type(edit, R.id.old_password, "secret9");
		type(edit, R.id.new_password, "newpass2");
		type(edit, R.id.new_re_password, "newpass2");
		edit.findViewById(R.id.btn_save).performClick();
		waitForToast("原密码错误");
		// A wrong old password leaves the screen open for another try; only success finishes it.
		assertFalse(edit.isFinishing());
		type(edit, R.id.old_password, "secret1");
		edit.findViewById(R.id.btn_save).performClick();
		waitForToast("密码修改成功");
		assertTrue(edit.isFinishing());
		assertEquals("安", s.logIn("ann@example.org", "newpass2").getNickname());
	}

	@Test
	public void thePersonalCenterSendsTheEditedNicknameAndHeadImageToTheServerAndTheMenuHeader() throws Exception {
		UserInfo ann = s.signUp("ann@example.org", "安");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.slidingmenu_top).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The header of the sliding menu opens the personal-center fragment.
		assertTrue(shown(main) instanceof UserInfoFrag_);
		assertEquals("ann@example.org", text(main, R.id.userCount));
		s.ok(41014);
		// No head image has been set yet, so the photo view holds the contact placeholder
		// drawable.
		assertEquals(R.drawable.contact, shadowOf(((ImageView) main.findViewById(R.id.userPhoto)).getDrawable()).getCreatedFromResId());

		main.findViewById(R.id.relNick).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		// The extra tells EditUserInfo_ which field to edit; the test builds that activity from
		// the captured intent.
		assertEquals("usernick", opened.getStringExtra("editinfo"));
		EditUserInfo_ edit = Robolectric.buildActivity(EditUserInfo_.class, opened).setup().get();
		assertEquals("安", text(edit, R.id.textEdit));
		type(edit, R.id.textEdit, "小安");
		edit.findViewById(R.id.modifySave).performClick();
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());
		// The personal center's name updates asynchronously after the edit screen finishes.
		AppTestSupport.idleUntil(() -> "小安".equals(text(main, R.id.userName)));
		main.findViewById(R.id.userInfoMenu).performClick();
		// Opening the menu shows the same new nickname in its header.
		assertEquals("小安", text(main, R.id.slidingmenuUsername));

		main.findViewById(R.id.relPhoto).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		Uri image = Uri.parse("content://media/external/images/media/8");
		shadowOf(app.getContentResolver()).registerInputStream(image, app.getResources().openRawResource(R.drawable.camera_photo));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		waitForToast("头像修改成功");
		s.forget();
		// Fetches the user afresh from the server, so the checks below see what was stored there,
		// not the screen's copy.
		s.http().getUserInfo(ann.getUser_id());
		UserInfo stored = s.ok(41014);
		assertEquals("小安", stored.getNickname());
		assertTrue(stored.getHead().contains("/files/head-"));

		main.findViewById(R.id.userinfo_edit_password).performClick();
		// The password entry of the personal center opens EditPasswordActivity_.
		assertEquals(EditPasswordActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRegisterPageRefusesABadEmailMismatchedPasswordsAndAWeakOne() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.regist).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RegisterActFrag_ register = (RegisterActFrag_) shown(main);
		// The address has no top-level domain, so it is refused both when a code is requested and
		// on nextstep.
		type(main, R.id.arusername, "ann@example");
		main.findViewById(R.id.authbutton1).performClick();
		assertEquals("您输入的邮箱不合法", ShadowToast.getTextOfLatestToast());
		type(main, R.id.auth_name, "123456");
		type(main, R.id.arpassword, "secret1");
		type(main, R.id.arpasswordto, "secret1");
		main.findViewById(R.id.nextstep).performClick();
		assertEquals("您输入的邮箱不合法", ShadowToast.getTextOfLatestToast());
		type(main, R.id.arusername, "ann@example.org");
		type(main, R.id.arpasswordto, "secret2");
		main.findViewById(R.id.nextstep).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// The two password fields still differ here, yet the weak-password toast appears, so that
		// rule is checked before the match rule.
		type(main, R.id.arpassword, "abc");
		main.findViewById(R.id.nextstep).performClick();
		assertEquals("密码请使用数字和字母且至少6位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, register.mPager.getCurrentItem());
		// No registration code request reached the server at any point during these refusals.
		assertFalse(s.log().contains("reg-code"));
	}

	@Test
	public void theLoginPageRebindsPushFirstClearsAndRemembersTheUsername() throws Exception {
		// Idling first lets start-up write pChannelId, so the saved value is the one the app
		// itself produced.
		shadowOf(Looper.getMainLooper()).idle();
		String channel = prefs.read("pChannelId", null);
		prefs.delete("pChannelId");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		type(main, R.id.loginUserName, "ann@example.org");
		type(main, R.id.loginPassWord, "secret1");
		main.findViewById(R.id.loging).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the channel id removed, the login tap puts the same id back and sends no login
		// request.
		assertEquals(channel, prefs.read("pChannelId", null));
		assertFalse(s.log().contains("/api/login"));

		main.findViewById(R.id.loginUserName).requestFocus();
		// Focusing the username field shows its clear button; tapping it empties the field.
		assertEquals(View.VISIBLE, main.findViewById(R.id.delete_input).getVisibility());
		main.findViewById(R.id.delete_input).performClick();
		assertEquals("", text(main, R.id.loginUserName));
		MainActivity_ again = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// A new login screen still shows the username even though the field was cleared, so it is
		// read from stored data and not from the old view.
		assertEquals("ann@example.org", text(again, R.id.loginUserName));
	}

	@Test
	public void theLegacyLoginLogsInTheGivenUserOrShowsTheRememberedAndOpensTheLegacyRegister() throws Exception {
		UserInfo ann = s.signUp("ann@example.org", "安");
		s.befriend(s.signUp("bob@example.org", "波"), ann);
		s.http().addMissionDetails(1, ann.getUser_id(), "noId", ann.getUser_id(), "周会", "会议室", "每周例会", "2",
				1715736600000L, 1715736600000L, 1715736600000L, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
		s.ok(40971);
		Intent given = new Intent(app, UserLogin_.class).putExtra("userName", "ann@example.org").putExtra("userPass", "secret1");
		// The userName and userPass extras prefill the two fields, as the next assertions check.
		UserLogin_ login = Robolectric.buildActivity(UserLogin_.class, given).setup().get();
		assertEquals("ann@example.org", text(login, R.id.alUserName));
		assertEquals("secret1", text(login, R.id.alPassWord));
		type(login, R.id.alPassWord, "secret2");
		login.findViewById(R.id.alLogin).performClick();
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		type(login, R.id.alPassWord, "secret1");
		login.findViewById(R.id.alLogin).performClick();
		// Success finishes the screen, but the contacts are stored asynchronously, so both
		// conditions are awaited together.
		AppTestSupport.idleUntil(() -> login.isFinishing() && LocalDataModel.getInstance(app).getUserList().size() == 1);
		assertEquals("波", LocalDataModel.getInstance(app).getUserList().get(0).getNickname());
		assertEquals("周会", LocalDataModel.getInstance(app).mMissionsDao.imQueryList().get(0).getName());
		login.findViewById(R.id.alRegister).performClick();
		Intent opened = shadowOf(login).getNextStartedActivity();
		assertEquals(UserRegister_.class.getName(), opened.getComponent().getClassName());
		UserRegister_ register = Robolectric.buildActivity(UserRegister_.class, opened).setup().get();
		register.findViewById(R.id.aurRegister).performClick();
		// The legacy register screen refuses to submit with empty fields.
		assertEquals("用户名或密码为空！", ShadowToast.getTextOfLatestToast());

		UserInfo bob = new UserInfo();
		bob.setUsername("bob@example.org");
		bob.setPassword("secret2");
		// Stores bob as the remembered login, with remembering switched on, before a fresh legacy
		// login screen is built.
		CustomApplication.getInstance().saveLoginInfo(bob, true);
		UserLogin_ remembered = Robolectric.buildActivity(UserLogin_.class, new Intent(app, UserLogin_.class)).setup().get();
		assertEquals("bob@example.org", text(remembered, R.id.alUserName));
		assertTrue(((CheckBox) remembered.findViewById(R.id.rememberLogin)).isChecked());
		remembered.findViewById(R.id.rememberLogin).performClick();
		// Unticking the box writes remember_user as false at once.
		assertFalse(prefs.read("remember_user", true));
		type(remembered, R.id.alPassWord, "");
		remembered.findViewById(R.id.alLogin).performClick();
		// An empty password is refused on the spot, without any request.
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
	}
}
