/*
 * Robolectric tests of the settings section of MainActivity_: the feedback, update and about pages
 * and logout. openSettings reaches the section by posting a ViewMessage and asserts SettingActFrg_
 * fills the content frame. Each test then works one page and checks the toasts, started Intents,
 * notifications, preferences and alarms that result. The Session rule signs users up, records
 * requests in a log read with log(), and gives replies by their code with reply.
 */
package com.elladex.calender.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.controller.activity.CopyrightHtmlActivity_;
import com.elladex.calender.controller.activity.MainActivity_;
import com.elladex.calender.controller.activity.ServiceContractHtmlActivity_;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J47-J50: the settings pages (feedback, update, about), logout; against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final Session s = new Session();

	/**
	 * The test application, used for system services, the package manager shadow and assets.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity_ openSettings() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		EventBus.getDefault().post(new ViewMessage(15, null));
		// Idling commits the fragment transaction the posted event starts, so the instanceof check
		// sees the new fragment.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingActFrg_);
		return main;
	}

	private static String text(MainActivity_ main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackTypedInTheSettingsReachesTheServerAndBlankFeedbackIsRefused() throws Exception {
		s.signUp("ann@example.org", "安");
		MainActivity_ main = openSettings();
		ViewPager pager = (ViewPager) main.findViewById(R.id.aspager);
		// The three check boxes act as the pager's tabs: a box click moves the pager, and a page
		// change checks its box and unchecks the others, as the checks below confirm in both
		// directions.
		main.findViewById(R.id.setUpdate).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("软件更新", text(main, R.id.textView1));
		pager.setCurrentItem(2);
		assertTrue(((CheckBox) main.findViewById(R.id.setAbout)).isChecked());
		assertFalse(((CheckBox) main.findViewById(R.id.setUpdate)).isChecked());
		main.findViewById(R.id.setFeedBack).performClick();
		assertEquals(0, pager.getCurrentItem());

		EditText feedback = (EditText) main.findViewById(R.id.vffeedback);
		// Text of only spaces counts as empty, so a toast is shown and no request is made.
		feedback.setText("   ");
		main.findViewById(R.id.aboutView_submit).performClick();
		assertEquals("输入的内容为空！", ShadowToast.getTextOfLatestToast());
		// Surrounding spaces are trimmed before sending, so the log holds the content without
		// them, and the field is cleared after success.
		feedback.setText(" 希望增加周视图 ");
		main.findViewById(R.id.aboutView_submit).performClick();
		AppTestSupport.idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", feedback.getText().toString());
		String log = s.log();
		assertTrue(log, log.contains("\"content\":\"希望增加周视图\""));
		// One "[feedback]" marker splits the log into two pieces, so length minus one counts the
		// feedback requests, and the blank attempt added none.
		assertEquals(1, log.split("\\[feedback\\]").length - 1);
	}

	@Test
	public void theUpdateButtonDownloadsTheNewerVersionWithProgressAndHandsItToTheInstaller() throws Exception {
		MainActivity_ main = openSettings();
		// The label joins the version name and version code of the app package.
		assertEquals("当前版本：1.0 - 1", text(main, R.id.textUpdateInfo));
		main.findViewById(R.id.setUpdate).performClick();
		main.findViewById(R.id.buttonUpdate).performClick();
		// The dialog appears only after the update check replies, so this waits for its confirm
		// button rather than for any dialog.
		AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dusure) != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1.1 版本：模版分享更方便，提醒更准时", ((TextView) dialog.findViewById(R.id.update_info)).getText().toString());

		// Storage is mounted, and the system reads the download as an archive signed like the app.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// The archive info is registered at the exact path the download is written to, so a
		// package-manager lookup of that path finds it.
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/zgklt_update_version.apk");
		Signature sign = new Signature("3082");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { sign };
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] { sign };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		dialog.findViewById(R.id.dusure).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress notification is captured right after the click, because it has been
		// cancelled by the time the install Intent appears.
		Notification progress = shadowOf(nm).getNotification(86);
		AppTestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be complete, 16 KiB, before it is handed to the installer.
		assertEquals(16 * 1024, apk.length());
		assertNull(shadowOf(nm).getNotification(86));
		// Inflating the captured notification's RemoteViews shows the last progress text it was
		// given.
		ViewGroup shown = (ViewGroup) progress.contentView.apply(app, new FrameLayout(app));
		assertEquals("100%", ((TextView) shown.findViewById(R.id.down_load_textview)).getText().toString());
	}

	@Test
	public void theAboutLinksShowTheAgreementAndCopyrightPages() throws Exception {
		MainActivity_ main = openSettings();
		main.findViewById(R.id.setAbout).performClick();
		assertEquals("易活 1.0 - 1", text(main, R.id.textView3));
		main.findViewById(R.id.aboutView_serviceAgreement).performClick();
		// getNextStartedActivity removes the Intent, so the second click below reads only its own.
		Intent opened = shadowOf(main).getNextStartedActivity();
		ServiceContractHtmlActivity_ agreement = Robolectric.buildActivity(ServiceContractHtmlActivity_.class, opened).setup().get();
		assertEquals("file:///android_asset/html/AppAgreement.htm", shadowOf((WebView) agreement.findViewById(R.id.aahWebView)).getLastLoadedUrl());
		main.findViewById(R.id.aboutView_copyrights).performClick();
		opened = shadowOf(main).getNextStartedActivity();
		CopyrightHtmlActivity_ copyright = Robolectric.buildActivity(CopyrightHtmlActivity_.class, opened).setup().get();
		assertEquals("file:///android_asset/html/AppCopyright.htm", shadowOf((WebView) copyright.findViewById(R.id.achWebView)).getLastLoadedUrl());
		// Opening throws if an asset is missing, so these confirm both pages the WebViews loaded
		// exist in the app's assets.
		app.getAssets().open("html/AppAgreement.htm").close();
		app.getAssets().open("html/AppCopyright.htm").close();
		copyright.findViewById(R.id.btnBack).performClick();
		assertTrue(copyright.isFinishing());
	}

	@Test
	public void logoutConfirmedReturnsToLoginForgetsTheTokenOnTheServerAndCancelsTheAlarm() throws Exception {
		// The current time is cut to whole seconds, so times derived from it carry no
		// milliseconds.
		long now = System.currentTimeMillis() / 1000 * 1000;
		AppTestSupport.noon(now, 8);
		UserInfo ann = s.signUp("ann@example.org", "安");
		MissionDedailsBean m = new MissionDedailsBean();
		m.setEvent_id("7");
		m.setUser_id(ann.getUser_id());
		m.setName("周会");
		m.setNotifyType("0");
		// The alarm is set one hour (3,600,000 ms) ahead, so restarting the app arms it as a
		// future alarm.
		m.setAlarmTime(now + 3600000L);
		m.setStartTime(now + 3600000L);
		m.setEndTime(now + 3600000L);
		m.setEnabled(1);
		LocalDataModel.getInstance(app).addMissionDetails(m);
		// The app starts again and arms the mission's alarm.
		s.restartApp();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, missionAlarms(alarms));

		MainActivity_ main = openSettings();
		main.findViewById(R.id.loginOut).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Logout happens only after the dialog's confirm button, then the login fragment replaces
		// settings.
		dialog.findViewById(R.id.dlsure).performClick();
		AppTestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LogingActFrag_);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		SharedXmlUtil prefs = new SharedXmlUtil(app);
		// Logging out clears the login flag and the stored token, and cancels the mission alarm
		// armed at restart.
		assertFalse(prefs.read("isLogin", false));
		assertEquals("", prefs.read("userToken", ""));
		assertEquals(0, missionAlarms(alarms));

		// The old token is written back, so the next request sends it again.
		prefs.write("userToken", ann.getToken());
		s.forget();
		HttpDataModel.getInstance(app).getUserInfo(ann.getUser_id());
		// The server refuses the old token, so logout removed it there as well as locally.
		assertFalse(s.reply(41014).success);
	}

	/**
	 * Counts only alarms whose PendingIntent saved the action "action.alarmClock", so other alarms
	 * the app schedules don't change the count.
	 */
	private static int missionAlarms(AlarmManager alarms) {
		int n = 0;
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			if ("action.alarmClock".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				n++;
			}
		}
		return n;
	}
}
