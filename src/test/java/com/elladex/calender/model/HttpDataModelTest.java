package com.elladex.calender.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.RegisterBean;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.presenter.CheckListTemplatePresenter;
import com.elladex.calender.presenter.CirclePresenter;
import com.elladex.calender.presenter.UserInfoPresenter;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/** HttpDataModel and the presenters against the server stand-in, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class HttpDataModelTest {

	private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	private final List<Object> posted = new ArrayList<Object>();
	private StandInServer server;
	private Application app;
	private HttpDataModel http;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.reset();
		server = AppTestSupport.startServer(new PrintStream(serverLog, true, "UTF-8"));
		app = RuntimeEnvironment.getApplication();
		http = HttpDataModel.getInstance(app);
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	public void onEvent(APIMessage message) {
		posted.add(message);
	}

	public void onEvent(ViewMessage message) {
		posted.add(message);
	}

	/** Waits for the reply to the given event and takes it off the list. */
	private APIMessage reply(final int event) throws Exception {
		AppTestSupport.idleUntil(() -> find(event) != null);
		APIMessage m = find(event);
		posted.remove(m);
		return m;
	}

	private APIMessage find(int event) {
		for (Object o : posted) {
			if (o instanceof APIMessage && ((APIMessage) o).event == event) {
				return (APIMessage) o;
			}
		}
		return null;
	}

	private APIMessage ok(int event) throws Exception {
		APIMessage m = reply(event);
		assertTrue(m.description, m.success);
		return m;
	}

	private String mailedCode(String email) throws Exception {
		Matcher m = Pattern.compile("to=" + Pattern.quote(email) + " purpose=register code=(\\d+)").matcher(serverLog.toString("UTF-8"));
		assertTrue(m.find());
		return m.group(1);
	}

	private void register(String email, String nickname, String code) {
		RegisterBean bean = new RegisterBean();
		bean.setRegUserName(email);
		bean.setRegNickName(nickname);
		bean.setRegPassword("secret1");
		bean.setRegEamilCode(code);
		bean.setRegUserSex("女");
		http.register(bean);
	}

	/** Logs in and stores the session as LogingActFrag does. */
	private UserInfo logIn(String email) throws Exception {
		http.login(email, "secret1", "channel-1", "push-user-1");
		UserInfo user = ((LoginCallbackInfo) ok(40962).data).getUser();
		user.setPassword("secret1");
		CustomApplication.getInstance().saveLoginInfo(user, true);
		return user;
	}

	private UserInfo signUp(String email, String nickname) throws Exception {
		http.getEmailCode(email);
		ok(41021);
		register(email, nickname, mailedCode(email));
		ok(40964);
		return logIn(email);
	}

	@Test
	public void registerWithTheMailedCodeLogInMakeAnEventAndListIt() throws Exception {
		UserInfo me = signUp("ann@example.org", "安");
		assertTrue(new UserInfoPresenter(app).isLogined());

		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-15 09:30").getTime();
		http.addMissionDetails(3, me.getUser_id(), "noId", me.getUser_id(), "周会", "会议室", "每周例会", "2", at, at, at,
				0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
		MissionDedailsBean made = (MissionDedailsBean) ok(40971).data;
		assertTrue(Integer.parseInt(made.getEvent_id()) > 0);
		assertEquals(1, made.getIsUpload());

		http.getAllMissions();
		@SuppressWarnings("unchecked")
		List<MissionDedailsBean> all = (List<MissionDedailsBean>) ok(40986).data;
		assertEquals(1, all.size());
		MissionDedailsBean listed = all.get(0);
		assertEquals(made.getEvent_id(), listed.getEvent_id());
		assertEquals("周会", listed.getName());
		assertEquals(at, listed.getAlarmTime());
		assertEquals(1, listed.getWeek3());
		assertEquals(me.getUser_id(), listed.getBuid());
	}

	@Test
	public void aContactAddedByApplyAndDealGoesIntoANewCircle() throws Exception {
		UserInfo ann = signUp("ann@example.org", "安");
		UserInfo bob = signUp("bob@example.org", "波");
		http.contactApply(ann.getUser_id());
		ok(41026);

		logIn("ann@example.org");
		http.refuseFriend(bob.getUser_id(), "1");
		ok(41028);
		http.lodingContacts();
		@SuppressWarnings("unchecked")
		List<UserInfo> contacts = (List<UserInfo>) ok(40966).data;
		assertEquals(1, contacts.size());
		assertEquals("波", contacts.get(0).getNickname());

		http.addCircle("家人", "周末聚会", bob.getUser_id());
		Circle made = (Circle) ok(40980).data;
		assertEquals(ann.getUser_id(), made.getCreater_id());
		assertEquals(bob.getUser_id(), made.getContacts().get(0).getUser_id());

		http.getCircle();
		@SuppressWarnings("unchecked")
		List<Circle> circles = (List<Circle>) ok(40990).data;
		new CirclePresenter(app).addCircleToDB(circles);
		List<Circle> stored = LocalDataModel.getInstance(app).getCircle();
		assertEquals(1, stored.size());
		assertEquals(made.getCircle_id(), stored.get(0).getCircle_id());
		assertEquals("家人", stored.get(0).getName());
	}

	@Test
	public void aTemplateUsedThroughThePresenterBecomesATaskWithItsEvents() throws Exception {
		signUp("ann@example.org", "安");
		http.getTemplateItems(null, "1", null, null, "健康");
		@SuppressWarnings("unchecked")
		List<TemplateTextBean> found = (List<TemplateTextBean>) ok(41002).data;
		assertEquals(1, found.size());
		TemplateTextBean template = found.get(0);

		new CheckListTemplatePresenter(app).useTemplate(template.getModel_id(), "2024-05-15 07:00", 1, "1");
		CheckList task = (CheckList) ok(41004).data;
		assertEquals(template.getName(), task.getName());

		http.getChecklistMission(task.getTask_id());
		ShareTaskBean info = (ShareTaskBean) ok(40995).data;
		assertEquals(3, info.getEvents().size());
		MissionDedailsBean first = info.getEvents().get(0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-15 07:00").getTime(), first.getAlarmTime());
		assertEquals("1", first.getNotifyType());
	}

	@Test
	public void aFailedRegistrationCarriesTheServersDescription() throws Exception {
		http.getEmailCode("ann@example.org");
		ok(41021);
		register("ann@example.org", "安", "000000".equals(mailedCode("ann@example.org")) ? "111111" : "000000");

		APIMessage failed = reply(40964);
		assertFalse(failed.success);
		assertEquals("验证码错误", failed.description);
		assertNull(failed.data);
	}

	@Test
	public void aTokenTheServerNoLongerKnowsGivesTokenExpired() throws Exception {
		signUp("ann@example.org", "安");
		http.logout();
		ok(40963);

		http.getCircle();
		APIMessage refused = reply(40990);
		assertFalse(refused.success);
		assertEquals("登录已过期，请重新登录", refused.description);
		boolean expired = false;
		for (Object o : posted) {
			expired |= o instanceof ViewMessage && ((ViewMessage) o).event == 57349;
		}
		assertTrue(expired);
	}
}
