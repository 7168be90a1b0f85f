/*
 * Tests the start of the app and the main screen's shell: the splash screen and its push bind, the
 * login page, the sliding menu and each section it opens, push messages, and a login the server no
 * longer accepts. Every view message posted on EventBus is recorded in a list so tests can check
 * which events the app raised. Push messages are delivered as broadcasts with the extras
 * FrontiaPushMessageReceiver reads, and the looper is idled after each so their effects show. Time
 * zone GMT+8 is set before each test.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.controller.fragment.CheckListActFrag_;
import com.elladex.calender.controller.fragment.CircleActFrag_;
import com.elladex.calender.controller.fragment.ContactFrag_;
import com.elladex.calender.controller.fragment.HomeFrag_;
import com.elladex.calender.controller.fragment.LogingActFrag_;
import com.elladex.calender.controller.fragment.MsgContentFrag_;
import com.elladex.calender.controller.fragment.ReceivingTaskFrag_;
import com.elladex.calender.controller.fragment.SettingActFrg_;
import com.elladex.calender.controller.fragment.TemplateFrag_;
import com.elladex.calender.controller.fragment.UserInfoFrag_;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.example.sharesdk.SharePopupWindow;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** J2 the launch, J3 the sliding menu, J51 the push bind, J52 and J53 push messages and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public final Session s = new Session();

	/**
	 * Filled by onEvent with the event number of every ViewMessage posted on the default bus
	 * during a test.
	 */
	private final List<Integer> viewEvents = new ArrayList<Integer>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedXmlUtil prefs = new SharedXmlUtil(app);
	private Intent bind;

	@Before
	public void setUp() throws Exception {
		// Dates and alarm times below are computed in GMT+8, the zone the app is tested in.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		// EventBus of this API version delivers to public methods named onEvent, so registering
		// this test makes onEvent below receive each ViewMessage.
		EventBus.getDefault().register(this);
	}

	public void onEvent(ViewMessage message) {
		viewEvents.add(message.event);
	}

	/**
	 * The main screen shows its sections as fragments in content_frame; the one there is the
	 * section on screen.
	 */
	private static Fragment shown(MainActivity_ main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher activity as the system does and returns the main screen it opens after 1 s. */
	private MainActivity_ launch() {
		// The launcher intent is taken from the package manager, so the test proves which activity
		// the manifest marks as the launcher.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Broadcasts from earlier steps are cleared, so the first one recorded after the splash
		// starts is its push bind.
		shadowOf(app).clearBroadcastIntents();
		long start = SystemClock.uptimeMillis();
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		// Child 1 of the splash layout must hold the app name.
		ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.app_name), ((TextView) layout.getChildAt(1)).getText().toString());
		bind = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(FrontiaPushMessageReceiver.ACTION_RECEIVE, bind.getAction());
		// The looper is run up to 999 ms after the start; if building the splash took 5 ms, it
		// idles 994 ms. No activity may be started yet; the next 1 ms reaches 1000 ms, when the
		// main screen must open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(MainActivity_.class, opened).setup().get();
	}

	/** Delivers a push as the push service does: a broadcast with the extras FrontiaPushMessageReceiver reads. */
	private void push(String action, String title, String description, String custom) {
		app.sendBroadcast(new Intent(action).putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, title)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_DESCRIPTION, description)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, custom));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the given view in each row of a list. */
	private static List<String> texts(ViewGroup list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view != null) {
				out.add(((TextView) view).getText().toString());
			}
		}
		return out;
	}

	private static List<String> messages(MainActivity_ main) {
		return texts((ViewGroup) main.findViewById(R.id.msglistView), R.id.item_msg_content_msg);
	}

	@Test
	public void theLauncherShowsTheSplashBindsPushThenTheLoginPageAndOnceLoggedInTheHome() throws Exception {
		// The account and its mission are on the server; the device then starts from a fresh install.
		UserInfo ann = s.signUp("ann@example.org", "安");
		// The time is cut to the whole minute and moved one hour on: at 12:34:56.789 it gives
		// 13:34:00.000.
		long later = System.currentTimeMillis() / 60000 * 60000 + 3600000L;
		AppTestSupport.noon(later, 8);
		HttpDataModel.getInstance(app).addMissionDetails(1, ann.getUser_id(), "noId", ann.getUser_id(), "周会", "会议室", "每周例会",
				"2", later, later, later, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		s.ok(40971);
		// Both preference files are cleared and the app restarted, so the device starts as if
		// freshly installed while the account and mission stay on the server.
		app.getSharedPreferences("calender_config", 0).edit().clear().commit();
		app.getSharedPreferences("baidu_push_standin", 0).edit().clear().commit();
		s.restartApp();

		MainActivity_ main = launch();
		// The ids in the bind broadcast are stored in the preferences under pChannelId, pUserId
		// and pAppid.
		assertEquals(bind.getStringExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID), prefs.read("pChannelId", null));
		assertEquals(bind.getStringExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID), prefs.read("pUserId", null));
		assertEquals(bind.getStringExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID), prefs.read("pAppid", null));
		assertTrue(shown(main) instanceof LogingActFrag_);
		// The menu shows the not-logged-in text until the login succeeds.
		assertEquals("未登录", text(main, R.id.slidingmenuUsername));
		((EditText) main.findViewById(R.id.loginUserName)).setText("ann@example.org");
		((EditText) main.findViewById(R.id.loginPassWord)).setText("secret1");
		click(main, R.id.loging);
		AppTestSupport.idleUntil(() -> shown(main) instanceof HomeFrag_);
		ExpandableListView days = (ExpandableListView) main.findViewById(R.id.expandablelist);
		// The first group is expanded and the looper idled, because collapsed groups render no
		// child rows.
		days.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[周会]", texts(days, R.id.child_title).toString());
		// The login arms the alarm of today's next mission.
		AppTestSupport.idleUntil(() -> AppTestSupport.alarm("action.alarmClock") != null);
		// The alarm is set for the mission's own time, one hour after the rounded start.
		assertEquals(later, AppTestSupport.alarm("action.alarmClock").triggerAtTime);

		// A second launch goes straight to the home, because the login is now stored.
		assertTrue(shown(launch()) instanceof HomeFrag_);
	}

	@Test
	public void theMenuOpensFromEverySectionShowsTheUserAndEachItemItsSection() throws Exception {
		s.signUp("ann@example.org", "安");
		ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
		MainActivity_ main = screen.get();
		// The SlidingMenu is the root view under the content frame, so the test can ask it whether
		// the menu is open.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		ImageView photo = (ImageView) main.findViewById(R.id.slidingmenuPhoto);
		Drawable placeholder = photo.getDrawable();
		// A user without a head image has the default picture; the nickname is under the picture.
		assertEquals(R.drawable.menu_head_portrait1, shadowOf(placeholder).getCreatedFromResId());
		// A raw image is copied into the cache so it can be uploaded as the head image; the new
		// login then fetches the account with it.
		File head = new File(app.getCacheDir(), "head.png");
		Files.copy(app.getResources().openRawResource(R.drawable.camera_photo), head.toPath());
		HttpDataModel.getInstance(app).getEditHeader(head.getPath());
		s.ok(41022);
		s.logIn("ann@example.org", "secret1");

		// The menu item, then the section's menu and Home buttons, and the section shown.
		Object[][] sections = { { R.id.menuItemContact, R.id.conMenu, R.id.ac_title_home, ContactFrag_.class },
				{ R.id.menuItemGroup, R.id.cri_title_menu, R.id.ac_title_home, CircleActFrag_.class },
				{ R.id.menuItemTask, R.id.ac_title_menu, R.id.ac_title_home, CheckListActFrag_.class },
				{ R.id.menuItemModel, R.id.back, R.id.home, TemplateFrag_.class },
				{ R.id.menuItemSetting, R.id.mSetMenu, R.id.mSetHome, SettingActFrg_.class },
				{ R.id.menuItemtask, R.id.taskBack, R.id.taskhome, ReceivingTaskFrag_.class },
				{ R.id.menuItemmessage_center, R.id.msgBack, R.id.msghome, MsgContentFrag_.class },
				{ R.id.slidingmenu_top, R.id.userInfoMenu, R.id.userInfoHome, UserInfoFrag_.class } };
		// The loop variable s hides the Session rule field; inside the loop s is one row of the
		// table.
		for (Object[] s : sections) {
			click(main, R.id.btn_home_menu);
			assertTrue(menu.isMenuShowing());
			assertEquals("安", text(main, R.id.slidingmenuUsername));
			click(main, (Integer) s[0]);
			assertFalse(menu.isMenuShowing());
			assertEquals(s[3], shown(main).getClass());
			// The section's menu button toggles: the first press opens the menu, the second closes
			// it.
			click(main, (Integer) s[1]);
			assertTrue(menu.isMenuShowing());
			click(main, (Integer) s[1]);
			assertFalse(menu.isMenuShowing());
			click(main, (Integer) s[2]);
			assertTrue(shown(main) instanceof HomeFrag_);
		}
		// The uploaded head image replaces the placeholder asynchronously, so the test waits for
		// the drawable to change.
		AppTestSupport.idleUntil(() -> photo.getDrawable() != placeholder);
		click(main, R.id.btn_home_menu);
		// The nickname sits at or below the bottom of the picture.
		assertTrue(main.findViewById(R.id.slidingmenuUsername).getTop() >= photo.getBottom());
		click(main, R.id.menuItemWXshare);
		assertFalse(menu.isMenuShowing());
		assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SharePopupWindow);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the press-again toast; the second finishes the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		// Once the screen is destroyed its menu no longer listens on the bus.
		screen.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(main._MainSlidingMenu));
	}

	@Test
	public void aPushIsStoredAndItsClickOpensTheMessageCenterOnItOtherSignalsArrive() throws Exception {
		UserInfo ann = s.signUp("ann@example.org", "安");
		// The custom content is a JSON object whose U field holds the signed-up account's user id,
		// so the message is filed under that account.
		String request = "{\"T\":\"1\",\"I\":\"1715736600000\",\"D\":\"42\",\"U\":\"" + ann.getUser_id() + "\"}";
		push(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_SHOW, "好友申请", "波请求加您为好友", request);
		assertEquals("波请求加您为好友", LocalDataModel.getInstance(app).getAllMsgList(ann.getUser_id()).get(0).getMsgData());
		// Showing the push also posts view event 14, recorded by onEvent.
		assertTrue(viewEvents.contains(14));

		// The app is not running: the click starts it on the message center.
		push(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK, "好友申请", "波请求加您为好友", request);
		// The receiver starts the activity from the application context, so the intent is found on
		// the application's shadow.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, opened).setup().get();
		assertTrue(shown(main) instanceof MsgContentFrag_);
		// The message center is already on screen and lists the stored push by its title.
		assertEquals("[好友申请]", messages(main).toString());

		// The app is running on its home: the click (view event 18) switches to the message center.
		click(main, R.id.msghome);
		String share = "{\"T\":\"4\",\"I\":\"1715740200000\",\"D\":\"7\",\"U\":\"" + ann.getUser_id() + "\",\"D2\":\"3\"}";
		push(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_SHOW, "任务分享", "波分享了任务", share);
		push(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK, "任务分享", "波分享了任务", share);
		assertTrue(viewEvents.contains(18));
		assertTrue(shown(main) instanceof MsgContentFrag_);
		// The newer push is listed first.
		assertEquals("[任务分享, 好友申请]", messages(main).toString());

		// A pass-through message reaches onMessage.
		push(FrontiaPushMessageReceiver.ACTION_MESSAGE, null, null, "{\"mykey\":\"v\"}");
		boolean reached = false;
		// The pass-through message is checked only through the receiver's log lines, which must
		// name onMessage and contain the custom key.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduPushReceiver")) {
			reached |= item.msg.contains("onMessage") && item.msg.contains("mykey");
		}
		assertTrue(reached);

		// A notification with no custom content is stored too, and its click opens the app.
		push(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_SHOW, "通知", "系统维护", null);
		assertEquals(1, LocalDataModel.getInstance(app).mMsgContentDao.imQueryList("msgData=?", new String[] { "系统维护" }).size());
		// Earlier started activities are cleared so the check below sees only the start caused by
		// this click.
		shadowOf(app).clearNextStartedActivities();
		push(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK, "通知", "系统维护", null);
		assertEquals(MainActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anExpiredLoginEndsOnTheLoginPageWithTheStaleLoginRemoved() throws Exception {
		s.signUp("ann@example.org", "安");
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// The server forgets the token; the device still holds it.
		HttpDataModel.getInstance(app).logout();
		s.ok(40963);
		click(main, R.id.btn_home_menu);
		click(main, R.id.menuItemTask);
		// Opening the task section makes a request with the stale token; the wait ends once view
		// event 57349 is posted.
		AppTestSupport.idleUntil(() -> viewEvents.contains(57349));
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), restart.getComponent().getClassName());
		// The restart clears the task, so no screen from the expired session remains.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertNull(prefs.read("userToken", null));
		// The stored token and the login flag are removed before the restart.
		assertFalse(prefs.read("isLogin", false));
		assertTrue(shown(Robolectric.buildActivity(MainActivity_.class, restart).setup().get()) instanceof LogingActFrag_);
	}
}
