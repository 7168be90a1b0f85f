package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.db.dao.UserInfoDao;
import com.elladex.calender.model.HttpDataModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accounts on the server stand-in for the mission screens: sign-up with the mailed code, and a
 * login kept as LogingActFrag keeps it (session prefs, contacts, missions and adverts stored).
 */
public class Session {

	public static final String HELPER = "helper@calendar-service.example";

	private final Context app;
	private final ByteArrayOutputStream serverLog;
	private final List<APIMessage> replies = new ArrayList<APIMessage>();

	public Session(Context app, ByteArrayOutputStream serverLog) {
		this.app = app;
		this.serverLog = serverLog;
		EventBus.getDefault().register(this);
	}

	public void onEvent(APIMessage message) {
		replies.add(message);
	}

	/** Waits for the next successful reply to the given event and takes it off the list. */
	public APIMessage ok(final int event) throws Exception {
		AppTestSupport.idleUntil(() -> find(event) != null);
		APIMessage m = find(event);
		replies.remove(m);
		assertTrue(m.description, m.success);
		return m;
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

	public UserInfo logIn(String email, String password) throws Exception {
		HttpDataModel.getInstance(app).login(email, password, "channel-1", "push-user-1");
		LoginCallbackInfo info = (LoginCallbackInfo) ok(40962).data;
		UserInfo user = info.getUser();
		user.setPassword(password);
		CustomApplication.getInstance().saveLoginInfo(user, true);
		new SharedXmlUtil(app).write("isLogin", true);
		new UserInfoDao(app).imDeleteAll();
		new UserInfoDao(app).imInsertList(info.getContacts());
		new MissionDao(app).imDeleteAll();
		new MissionDao(app).imInsertList(info.getMissions());
		new AdvertiseDao(app).imDeleteAll();
		new AdvertiseDao(app).imInsertList(info.getAdverts());
		return user;
	}

	public UserInfo signUp(String email, String nickname) throws Exception {
		HttpDataModel.getInstance(app).getEmailCode(email);
		ok(41021);
		Matcher code = Pattern.compile("to=" + Pattern.quote(email) + " purpose=register code=(\\d+)")
				.matcher(serverLog.toString("UTF-8"));
		assertTrue(code.find());
		RegisterBean bean = new RegisterBean();
		bean.setRegUserName(email);
		bean.setRegNickName(nickname);
		bean.setRegPassword("secret1");
		bean.setRegEamilCode(code.group(1));
		HttpDataModel.getInstance(app).register(bean);
		ok(40964);
		return logIn(email, "secret1");
	}
}
