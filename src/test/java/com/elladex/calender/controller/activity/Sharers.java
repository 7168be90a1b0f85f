package com.elladex.calender.controller.activity;

import android.app.Application;

import com.elladex.calender.AppTestSupport;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ReceivingTaskBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The share tests' setup on the stand-in: 安 and her friend 波, who is the one member of her circle
 * 家人; 安 is logged in as the login page stores a login. It is about noon in the default zone, so
 * a mission an hour from now falls on today.
 */
public class Sharers {

	public static final long HOUR = 3600000L;

	public final Application app = RuntimeEnvironment.getApplication();
	public final Session session;
	public final HttpDataModel http;
	public final UserInfo ann, bob;
	private final StandInServer server;
	private final TimeZone zone = TimeZone.getDefault();

	public Sharers() throws Exception {
		AppTestSupport.reset();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		server = AppTestSupport.startServer(new PrintStream(log, true, "UTF-8"));
		long now = System.currentTimeMillis();
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR - now % (24 * HOUR) / HOUR * HOUR), "noon"));
		session = new Session(app, log);
		http = HttpDataModel.getInstance(app);
		bob = session.signUp("bob@example.org", "波");
		ann = session.signUp("ann@example.org", "安");
		http.addContact(bob.getUser_id());
		session.ok(40968);
		http.addCircle("家人", "周末聚会", bob.getUser_id() + ",");
		session.ok(40980);
		as(ann);
	}

	/** Logs the user in again: the session, contacts and missions stored as after a login. */
	public UserInfo as(UserInfo user) throws Exception {
		return session.logIn(user.getUsername(), "secret1");
	}

	/** A mission of the logged-in user an hour from now, in the task with that id ("noId": none). */
	public MissionDedailsBean mission(String name, String taskId) throws Exception {
		long alarm = (System.currentTimeMillis() + HOUR) / 60000 * 60000;
		http.addMissionDetails(0, null, taskId, null, name, "会议室", "准时参加", "0", alarm, alarm + HOUR, alarm, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 1);
		return (MissionDedailsBean) session.ok(40971).data;
	}

	public CheckList task(String name) throws Exception {
		http.addCheckList(name, "本周要做的事");
		return (CheckList) session.ok(40970).data;
	}

	/** The shares the logged-in user received, newest first, as "name:state". */
	@SuppressWarnings("unchecked")
	public List<String> received() throws Exception {
		session.forget();
		http.get_share();
		List<String> out = new ArrayList<String>();
		for (ReceivingTaskBean b : (List<ReceivingTaskBean>) session.ok(40977).data) {
			out.add(b.getName() + ":" + b.getState());
		}
		return out;
	}

	public void stop() {
		TimeZone.setDefault(zone);
		server.stop();
	}
}
