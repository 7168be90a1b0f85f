/*
 * Checks that a mission saved while offline is uploaded once the network comes back. The
 * connectivity shadow first reports no active network, and a mission made through MissionPresenter
 * is stored locally with isUpload 0. The saved network info is then restored and a connectivity
 * broadcast is sent. The test waits until that row reads isUpload 1, then checks that one row
 * exists with a server event id and that a new login lists the mission's name first.
 */
package com.elladex.calender.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.Session;
import com.elladex.calender.controller.activity.AlarmAlertActivity_;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.presenter.MissionPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** J14: a mission saved offline reaches the server when the network comes back, and is marked uploaded. */
@RunWith(RobolectricTestRunner.class)
public class OfflineUploadTest {

	@Rule
	public final Session s = new Session();

	private final Application app = RuntimeEnvironment.getApplication();

	/** The server's login answer for its own starting user (data: user with token, missions). */
	private static JsonObject login() throws Exception {
		// setDoOutput(true) with a written body makes this a form POST; %40 is the URL-encoded @
		// of the username.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.calendar-service.example/api/login").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("username=helper%40calendar-service.example&password=123456".getBytes("UTF-8"));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("data");
	}

	@Test
	public void missionSavedOfflineIsUploadedAndMarkedWhenTheNetworkReturns() throws Exception {
		// The login token is written through SharedXmlUtil under the userToken key before any
		// mission is made.
		new SharedXmlUtil(app).write("userToken", login().getAsJsonObject("user").get("token").getAsString());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current active network is kept so the same info can be put back after the offline
		// phase.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(connectivity);
		// A null active network info is how the offline state is set up for the save below.
		network.setActiveNetworkInfo(null);
		MissionDedailsBean m = new MissionDedailsBean();
		m.setUser_id("1");
		m.setName("离线会议");
		m.setNotifyType("0");
		m.setAlarmTime(System.currentTimeMillis() + 3600000L);
		m.setEnabled(1);
		MissionPresenter.getInstance(app).makeMission(m);
		final MissionDao missions = new MissionDao(app);
		// Row 0 is the only mission, and isUpload 0 shows it was kept locally and not yet
		// uploaded.
		assertEquals(0, missions.imQueryList().get(0).getIsUpload());

		// A screen that does not handle the upload's reply is open when the network comes back.
		Robolectric.buildActivity(AlarmAlertActivity_.class, new Intent().putExtra("type", -1)).setup();
		network.setActiveNetworkInfo(online);
		// Changing the shadow does not announce anything by itself, so the connectivity broadcast
		// is sent by hand.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The condition rereads the row on each check, so it turns true only once the stored
		// mission is marked uploaded.
		AppTestSupport.idleUntil(() -> missions.imQueryList().get(0).getIsUpload() == 1);
		List<MissionDedailsBean> rows = missions.imQueryList();
		// One row shows the upload updated the saved mission rather than adding a second copy.
		assertEquals(1, rows.size());
		assertNotNull(rows.get(0).getEvent_id());
		// A second login returns the server's missions, and the first of them must be the mission
		// made offline.
		assertEquals("离线会议", login().getAsJsonArray("missions").get(0).getAsJsonObject().get("name").getAsString());
	}
}
