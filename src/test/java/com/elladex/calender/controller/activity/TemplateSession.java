package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The template tests' setup: the stand-in, and users logged in as the app stores a login. */
public class TemplateSession {

	public static final String AUTHOR = "helper@calendar-service.example";

	public final Application app = RuntimeEnvironment.getApplication();
	public final StandInServer server;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final List<APIMessage> replies = new ArrayList<APIMessage>();
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	public TemplateSession() throws Exception {
		AppTestSupport.reset();
		server = AppTestSupport.startServer(new PrintStream(log, true, "UTF-8"));
		EventBus.getDefault().register(this);
	}

	public void onEvent(APIMessage message) {
		replies.add(message);
	}

	/** Sends a request and waits for its reply, which must have succeeded. */
	public APIMessage ok(final int event, Runnable request) throws Exception {
		replies.clear();
		request.run();
		AppTestSupport.idleUntil(() -> find(event) != null);
		APIMessage m = find(event);
		replies.remove(m);
		assertTrue(m.description, m.success);
		return m;
	}

	private APIMessage find(int event) {
		for (APIMessage m : replies) {
			if (m.event == event) {
				return m;
			}
		}
		return null;
	}

	/** Logs in and stores the session as LogingActFrag does. */
	public UserInfo logIn(final String email, final String password) throws Exception {
		UserInfo user = ((LoginCallbackInfo) ok(40962, () -> HttpDataModel.getInstance(app).login(email, password, "channel-1", "push-user-1")).data).getUser();
		user.setPassword(password);
		CustomApplication.getInstance().saveLoginInfo(user, true);
		SharedXmlUtil xml = new SharedXmlUtil(app);
		xml.write("userId", user.getUser_id());
		xml.write("isLogin", true);
		return user;
	}

	/** Registers with the mailed code, then logs in. */
	public UserInfo signUp(final String email, String nickname) throws Exception {
		ok(41021, () -> HttpDataModel.getInstance(app).getEmailCode(email));
		Matcher code = Pattern.compile("to=" + Pattern.quote(email) + " purpose=register code=(\\d+)").matcher(log.toString("UTF-8"));
		assertTrue(code.find());
		final RegisterBean bean = new RegisterBean();
		bean.setRegUserName(email);
		bean.setRegNickName(nickname);
		bean.setRegPassword("secret1");
		bean.setRegEamilCode(code.group(1));
		ok(40964, () -> HttpDataModel.getInstance(app).register(bean));
		return logIn(email, "secret1");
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
	@SuppressWarnings("unchecked")
	public TemplateTextBean listed(final String keyword) throws Exception {
		return ((List<TemplateTextBean>) ok(41002, () -> HttpDataModel.getInstance(app).getTemplateItems(null, "1", "全国", null, keyword)).data).get(0);
	}

	/** Opens the online details of the template as TemplateFrag does and waits for them. */
	public OnLineTemplateDetailsAct_ details(TemplateTextBean template) throws Exception {
		final OnLineTemplateDetailsAct_ screen = open(OnLineTemplateDetailsAct_.class,
				new Intent(app, OnLineTemplateDetailsAct_.class).putExtra("textBean", template));
		AppTestSupport.idleUntil(() -> ((TextView) screen.findViewById(R.id.aottitle)).length() > 0);
		return screen;
	}

	/** Downloads the template through its online details and its download dialog. */
	public OnLineTemplateDetailsAct_ download(TemplateTextBean template) throws Exception {
		final OnLineTemplateDetailsAct_ screen = details(template);
		screen.findViewById(R.id.downTemp).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ddt_delete).performClick();
		AppTestSupport.idleUntil(() -> screen.findViewById(R.id.useButton).getVisibility() == View.VISIBLE);
		return screen;
	}

	public void stop() {
		EventBus.getDefault().unregister(this);
		server.stop();
	}
}
