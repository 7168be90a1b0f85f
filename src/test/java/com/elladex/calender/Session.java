package com.elladex.calender;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.controller.activity.OnLineTemplateDetailsAct_;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.db.dao.ShareBindsDao;
import com.elladex.calender.db.dao.UserHeadsDao;
import com.elladex.calender.db.dao.UserInfoDao;
import com.elladex.calender.model.HttpDataModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The rule of the tests on the server stand-in, which runs in-process on a free port and which the app
 * reaches through the JVM's proxy setting: it collects the app's APIMessage replies, and makes
 * accounts on the server as the app's screens do, sign-up with the mailed code and a login stored as
 * LogingActFrag stores it.
 */
public class Session extends AppTestSupport {

	/** The server's own user (password 123456), the author of its templates. */
	public static final String HELPER = "helper@calendar-service.example";

	public final Application app = RuntimeEnvironment.getApplication();
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final List<APIMessage> replies = new CopyOnWriteArrayList<APIMessage>();
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private StandInServer server;

	@Override
	protected void before() throws Exception {
		super.before();
		server = StandInServer.start(0, new PrintStream(log, true, "UTF-8"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	@Override
	protected void after() {
		server.stop();
		super.after();
	}

	/** Also listens to the new EventBus. */
	@Override
	protected void reset() throws Exception {
		super.reset();
		EventBus.getDefault().register(this);
	}

	public void onEvent(APIMessage message) {
		replies.add(message);
	}

	public HttpDataModel http() {
		return HttpDataModel.getInstance(app);
	}

	/** Waits for a reply to the event among those since forget() and takes it off the list. */
	public APIMessage reply(final int event) throws Exception {
		idleUntil(() -> find(event) != null);
		APIMessage m = find(event);
		replies.remove(m);
		return m;
	}

	/** The same, for a reply that must have succeeded; returns its data. */
	@SuppressWarnings("unchecked")
	public <T> T ok(int event) throws Exception {
		APIMessage m = reply(event);
		assertTrue(m.description, m.success);
		return (T) m.data;
	}

	/** Forgets the replies so far (those the screens asked for), sends the request and waits for its reply. */
	public <T> T ok(int event, Runnable request) throws Exception {
		forget();
		request.run();
		return ok(event);
	}

	/** Forgets the replies that have arrived so far, e.g. those the screens asked for. */
	public void forget() {
		replies.clear();
	}

	private APIMessage find(int event) {
		for (APIMessage m : replies) {
			if (m.event == event) {
				return m;
			}
		}
		return null;
	}

	/** Points the proxy at a closed port, so requests fail as with no connection, or back at the stand-in. */
	public void unreachable(boolean down) {
		System.setProperty("http.proxyPort", down ? "1" : String.valueOf(server.port()));
	}

	/** The server's log so far: the requests, and the codes it mails. */
	public String log() throws Exception {
		return log.toString("UTF-8");
	}

	/** The last code mailed to the address for the purpose ("register", "retake"). */
	public String mailedCode(String purpose, String email) throws Exception {
		Matcher m = Pattern.compile("to=" + Pattern.quote(email) + " purpose=" + purpose + " code=(\\d+)").matcher(log());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		assertNotNull(code);
		return code;
	}

	/** Sends the registration (password secret1) with the code. */
	public void register(String email, String nickname, String code) {
		RegisterBean bean = new RegisterBean();
		bean.setRegUserName(email);
		bean.setRegNickName(nickname);
		bean.setRegPassword("secret1");
		bean.setRegEamilCode(code);
		bean.setRegUserSex("女");
		http().register(bean);
	}

	/** Registers with the mailed code, then logs in. */
	public UserInfo signUp(final String email, final String nickname) throws Exception {
		ok(41021, () -> http().getEmailCode(email));
		final String code = mailedCode("register", email);
		ok(40964, () -> register(email, nickname, code));
		return logIn(email, "secret1");
	}

	/** Logs in and stores the user, the session and the lists that came with it as LogingActFrag does. */
	public UserInfo logIn(final String email, final String password) throws Exception {
		LoginCallbackInfo info = ok(40962, () -> http().login(email, password, "channel-1", "push-user-1"));
		UserInfo user = info.getUser();
		user.setPassword(password);
		SharedXmlUtil prefs = new SharedXmlUtil(app);
		prefs.write(KeysConster.username, user.getUsername());
		prefs.write(KeysConster.usernick, user.getNickname());
		prefs.write(KeysConster.headimage, user.getHead());
		prefs.write("userId", user.getUser_id());
		prefs.write("isLogin", true);
		CustomApplication.getInstance().saveLoginInfo(user, true);
		replace(new UserInfoDao(app), info.getContacts());
		replace(new MissionDao(app), info.getMissions());
		replace(new AdvertiseDao(app), info.getAdverts());
		replace(new ShareBindsDao(app), info.getSharebinds());
		replace(new UserHeadsDao(app), info.getUserheads());
		return user;
	}

	private static <T> void replace(ABaseDao<T> table, List<T> rows) {
		table.imDeleteAll();
		table.imInsertList(rows);
	}

	/** Logs a user made by signUp in again. */
	public UserInfo logIn(UserInfo user) throws Exception {
		return logIn(user.getUsername(), "secret1");
	}

	/** a asks b to be a contact, b accepts; b stays logged in. */
	public void befriend(final UserInfo a, final UserInfo b) throws Exception {
		logIn(a);
		ok(41026, () -> http().contactApply(b.getUser_id()));
		logIn(b);
		ok(41028, () -> http().dealFriendRequest(a.getUser_id(), "1"));
	}

	/** The user's contacts on the server, by nickname. */
	public List<String> contactsOf(UserInfo user) throws Exception {
		logIn(user);
		List<String> names = new ArrayList<String>();
		for (UserInfo u : this.<List<UserInfo>>ok(40966, () -> http().lodingContacts())) {
			names.add(u.getNickname());
		}
		return names;
	}

	/** A check list of the logged-in user, made on the server. */
	public CheckList task(String name, String desc) throws Exception {
		http().addCheckList(name, desc);
		return ok(40970);
	}

	/**
	 * Opens a screen with the intent; first destroys the screens opened before that have finished,
	 * as Android does (a finished screen that lived on would still answer every reply).
	 */
	public <T extends Activity> T open(Class<T> screen, Intent intent) {
		for (ActivityController<?> c : new ArrayList<ActivityController<?>>(opened)) {
			if (c.get().isFinishing()) {
				c.pause().stop().destroy();
				opened.remove(c);
			}
		}
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The first template the server lists for the keyword, as TemplateFrag gets it. */
	public TemplateTextBean listed(final String keyword) throws Exception {
		return this.<List<TemplateTextBean>>ok(41002, () -> http().getTemplateItems(null, "1", "全国", null, keyword)).get(0);
	}

	/** Opens the online details of the template as TemplateFrag does and waits for them. */
	public OnLineTemplateDetailsAct_ details(TemplateTextBean template) throws Exception {
		final OnLineTemplateDetailsAct_ screen = open(OnLineTemplateDetailsAct_.class,
				new Intent(app, OnLineTemplateDetailsAct_.class).putExtra("textBean", template));
		idleUntil(() -> ((TextView) screen.findViewById(R.id.aottitle)).length() > 0);
		return screen;
	}

	/** Downloads the template through its online details and its download dialog. */
	public OnLineTemplateDetailsAct_ download(TemplateTextBean template) throws Exception {
		final OnLineTemplateDetailsAct_ screen = details(template);
		screen.findViewById(R.id.downTemp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ddt_delete).performClick();
		idleUntil(() -> screen.findViewById(R.id.useButton).getVisibility() == View.VISIBLE);
		return screen;
	}
}
