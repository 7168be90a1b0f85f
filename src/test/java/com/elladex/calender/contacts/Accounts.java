package com.elladex.calender.contacts;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.UserInfoDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/** Accounts on the server stand-in, made through HttpDataModel and logged in as LogingActFrag stores a session and the contacts. */
public class Accounts {

	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final List<APIMessage> replies = new ArrayList<APIMessage>();
	final StandInServer server;
	final Application app;
	final HttpDataModel http;

	Accounts() throws Exception {
		AppTestSupport.reset();
		server = AppTestSupport.startServer(new PrintStream(log, true, "UTF-8"));
		app = RuntimeEnvironment.getApplication();
		http = HttpDataModel.getInstance(app);
		EventBus.getDefault().register(this);
	}

	public void onEvent(APIMessage message) {
		synchronized (replies) {
			replies.add(message);
		}
	}

	/** Waits for a successful reply to the event just requested and returns its data. */
	@SuppressWarnings("unchecked")
	<T> T ok(final int event) throws Exception {
		// Replies come on the main looper, so what came before is the screens' and not this request's.
		synchronized (replies) {
			replies.clear();
		}
		final APIMessage[] found = new APIMessage[1];
		AppTestSupport.idleUntil(() -> {
			synchronized (replies) {
				for (APIMessage m : replies) {
					if (m.event == event) {
						found[0] = m;
						return true;
					}
				}
				return false;
			}
		});
		assertTrue(found[0].description, found[0].success);
		return (T) found[0].data;
	}

	/** The server log so far (requests, mails). */
	String log() throws Exception {
		return log.toString("UTF-8");
	}

	UserInfo signUp(String email, String nickname) throws Exception {
		http.getEmailCode(email);
		ok(41021);
		Matcher m = Pattern.compile("to=" + Pattern.quote(email) + " purpose=register code=(\\d+)").matcher(log());
		assertTrue(m.find());
		RegisterBean bean = new RegisterBean();
		bean.setRegUserName(email);
		bean.setRegNickName(nickname);
		bean.setRegPassword("secret1");
		bean.setRegEamilCode(m.group(1));
		bean.setRegUserSex("女");
		http.register(bean);
		ok(40964);
		return logIn(email);
	}

	UserInfo logIn(String email) throws Exception {
		http.login(email, "secret1", "channel-1", "push-user-1");
		LoginCallbackInfo info = ok(40962);
		UserInfo user = info.getUser();
		user.setPassword("secret1");
		CustomApplication.getInstance().saveLoginInfo(user, true);
		SharedXmlUtil prefs = new SharedXmlUtil(app);
		prefs.write(KeysConster.username, user.getUsername());
		prefs.write(KeysConster.usernick, user.getNickname());
		prefs.write("isLogin", true);
		UserInfoDao contacts = LocalDataModel.getInstance(app).mUserInfoDao;
		contacts.imDeleteAll();
		contacts.imInsertList(info.getContacts());
		return user;
	}

	/** a asks, b accepts; b stays logged in. */
	void befriend(UserInfo a, UserInfo b) throws Exception {
		logIn(a.getUsername());
		http.contactApply(b.getUser_id());
		ok(41026);
		logIn(b.getUsername());
		http.refuseFriend(a.getUser_id(), "1");
		ok(41028);
	}

	/** The user's contacts on the server, by nickname. */
	List<String> contactsOf(UserInfo user) throws Exception {
		logIn(user.getUsername());
		http.lodingContacts();
		List<String> names = new ArrayList<String>();
		for (UserInfo u : this.<List<UserInfo>>ok(40966)) {
			names.add(u.getNickname());
		}
		return names;
	}

	void stop() {
		EventBus.getDefault().unregister(this);
		server.stop();
	}
}
