/*
 * Tests HttpDataModel and presenters through the calls the screens make: each request is sent
 * through s.http() or a presenter, and its reply is taken by its code with s.ok for success or
 * s.reply for any outcome. Replies are then checked field by field, and some are stored and read
 * back through LocalDataModel. setUp registers the test on the default EventBus so onEvent records
 * every ViewMessage posted, which the expired-token test searches.
 */
package com.elladex.calender.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.Session;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.presenter.CheckListTemplatePresenter;
import com.elladex.calender.presenter.CirclePresenter;
import com.elladex.calender.presenter.UserInfoPresenter;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** HttpDataModel and the presenters against the server stand-in, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class HttpDataModelTest {

	@Rule
	public final Session s = new Session();

	private final List<Object> posted = new ArrayList<Object>();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// EventBus of this package finds subscriber methods by the name onEvent, so onEvent below
		// receives each ViewMessage posted from here on.
		EventBus.getDefault().register(this);
	}

	public void onEvent(ViewMessage message) {
		posted.add(message);
	}

	@Test
	public void registerWithTheMailedCodeLogInMakeAnEventAndListIt() throws Exception {
		UserInfo me = s.signUp("ann@example.org", "安");
		assertTrue(new UserInfoPresenter(app).isLogined());

		// The time is parsed in the default time zone and compared later as the same millisecond
		// value.
		long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-15 09:30").getTime();
		s.http().addMissionDetails(3, me.getUser_id(), "noId", me.getUser_id(), "周会", "会议室", "每周例会", "2", at, at, at,
				0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1);
		MissionDedailsBean made = s.ok(40971);
		// The server assigns the event a positive id, and the bean comes back marked as uploaded.
		assertTrue(Integer.parseInt(made.getEvent_id()) > 0);
		assertEquals(1, made.getIsUpload());

		s.http().getAllMissions();
		List<MissionDedailsBean> all = s.ok(40986);
		assertEquals(1, all.size());
		MissionDedailsBean listed = all.get(0);
		assertEquals(made.getEvent_id(), listed.getEvent_id());
		assertEquals("周会", listed.getName());
		assertEquals(at, listed.getAlarmTime());
		// The week flag passed in the call is returned on the listed mission, and the creating
		// user becomes its buid.
		assertEquals(1, listed.getWeek3());
		assertEquals(me.getUser_id(), listed.getBuid());
	}

	@Test
	public void aContactAddedByApplyAndDealGoesIntoANewCircle() throws Exception {
		UserInfo ann = s.signUp("ann@example.org", "安");
		UserInfo bob = s.signUp("bob@example.org", "波");
		// The second user applies to the first; after the first logs in and answers with "1", the
		// contact list holds exactly the applicant.
		s.http().contactApply(ann.getUser_id());
		s.ok(41026);

		s.logIn("ann@example.org", "secret1");
		s.http().dealFriendRequest(bob.getUser_id(), "1");
		s.ok(41028);
		s.http().lodingContacts();
		List<UserInfo> contacts = s.ok(40966);
		assertEquals(1, contacts.size());
		assertEquals("波", contacts.get(0).getNickname());

		s.http().addCircle("家人", "周末聚会", bob.getUser_id());
		Circle made = s.ok(40980);
		assertEquals(ann.getUser_id(), made.getCreater_id());
		assertEquals(bob.getUser_id(), made.getContacts().get(0).getUser_id());

		s.http().getCircle();
		List<Circle> circles = s.ok(40990);
		// The presenter writes the fetched circles to the local database, where they are read back
		// with the server's id and name.
		new CirclePresenter(app).addCircleToDB(circles);
		List<Circle> stored = LocalDataModel.getInstance(app).getCircle();
		assertEquals(1, stored.size());
		assertEquals(made.getCircle_id(), stored.get(0).getCircle_id());
		assertEquals("家人", stored.get(0).getName());
	}

	@Test
	public void aTemplateUsedThroughThePresenterBecomesATaskWithItsEvents() throws Exception {
		s.signUp("ann@example.org", "安");
		// The keyword search in the last argument finds exactly one template.
		s.http().getTemplateItems(null, "1", null, null, "健康");
		List<TemplateTextBean> found = s.ok(41002);
		assertEquals(1, found.size());
		TemplateTextBean template = found.get(0);

		// The task created from the template takes its name, and its events start at the given
		// time with notify type "1".
		new CheckListTemplatePresenter(app).useTemplate(template.getModel_id(), "2024-05-15 07:00", 1, "1");
		CheckList task = s.ok(41004);
		assertEquals(template.getName(), task.getName());

		s.http().getChecklistMission(task.getTask_id());
		ShareTaskBean info = s.ok(40995);
		assertEquals(3, info.getEvents().size());
		MissionDedailsBean first = info.getEvents().get(0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-15 07:00").getTime(), first.getAlarmTime());
		assertEquals("1", first.getNotifyType());
	}

	@Test
	public void aFailedRegistrationCarriesTheServersDescription() throws Exception {
		s.http().getEmailCode("ann@example.org");
		s.ok(41021);
		// Picks a code sure to differ from the mailed one: if the mailed code is "000000" the test
		// sends "111111", otherwise "000000".
		s.register("ann@example.org", "安", "000000".equals(s.mailedCode("register", "ann@example.org")) ? "111111" : "000000");

		// A refused reply has success false, carries the server's description, and has no data.
		APIMessage failed = s.reply(40964);
		assertFalse(failed.success);
		assertEquals("验证码错误", failed.description);
		assertNull(failed.data);
	}

	@Test
	public void aTokenTheServerNoLongerKnowsGivesTokenExpired() throws Exception {
		s.signUp("ann@example.org", "安");
		// After logout the server no longer knows the token, so the next request is refused.
		s.http().logout();
		s.ok(40963);

		s.http().getCircle();
		APIMessage refused = s.reply(40990);
		assertFalse(refused.success);
		assertEquals("登录已过期，请重新登录", refused.description);
		boolean expired = false;
		// The test requires a ViewMessage with event 57349 among those recorded since setUp.
		for (Object o : posted) {
			expired |= o instanceof ViewMessage && ((ViewMessage) o).event == 57349;
		}
		assertTrue(expired);
	}
}
