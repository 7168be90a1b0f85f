package com.elladex.calender.controller.activity;

import com.elladex.calender.Session;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ReceivingTaskBean;
import com.elladex.calender.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The share tests' session: 安 and her friend 波, who is the one member of her circle 家人; 安 is logged
 * in. It is about noon in the default zone, so a mission an hour from now falls on today.
 */
public class Sharers extends Session {

	private static final long HOUR = 3600000L;

	public UserInfo ann, bob;

	@Override
	protected void before() throws Exception {
		super.before();
		noon(System.currentTimeMillis(), 0);
		bob = signUp("bob@example.org", "波");
		ann = signUp("ann@example.org", "安");
		http().addContact(bob.getUser_id());
		ok(40968);
		http().addCircle("家人", "周末聚会", bob.getUser_id() + ",");
		ok(40980);
		logIn(ann);
	}

	/** A mission of the logged-in user an hour from now, in the task with that id ("noId": none). */
	public MissionDedailsBean mission(String name, String taskId) throws Exception {
		long alarm = (System.currentTimeMillis() + HOUR) / 60000 * 60000;
		http().addMissionDetails(0, null, taskId, null, name, "会议室", "准时参加", "0", alarm, alarm + HOUR, alarm, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 1);
		return ok(40971);
	}

	/** The shares the logged-in user received, newest first, as "name:state". */
	public List<String> received() throws Exception {
		List<String> out = new ArrayList<String>();
		for (ReceivingTaskBean b : this.<List<ReceivingTaskBean>>ok(40977, () -> http().get_share())) {
			out.add(b.getName() + ":" + b.getState());
		}
		return out;
	}
}
