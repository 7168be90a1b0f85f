/*
 * Robolectric tests for AboutActivity_'s update check and for the share popup opened from
 * MainActivity_. setUp marks external storage as mounted and creates its directory, because the
 * update is saved as Download/zgklt_update_version.apk there. The first test presses the same
 * update dialog twice. Before any signatures are set, the download is reported as failed, no file
 * is left and nothing is started. After the app and the archive are given the same Signature, the
 * same button leads to an ACTION_VIEW intent for the file. The second test raises the installed
 * version so the check ends in a toast only.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J49 (AboutActivity_'s update check and its rules), J56 (sharing the app from the menu). */
@RunWith(RobolectricTestRunner.class)
public class AboutAndShareTest {

	@Rule
	public final Session s = new Session();

	/**
	 * The application whose PackageManager shadow the tests change to set the installed version
	 * and signatures.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	private AboutActivity_ checkInAbout() throws Exception {
		AboutActivity_ about = Robolectric.buildActivity(AboutActivity_.class, new Intent(app, AboutActivity_.class)).setup().get();
		about.findViewById(R.id.llAbout_check_update).performClick();
		return about;
	}

	@Test
	public void aboutChecksForTheNewerVersionAndInstallsItOnlyWhenSignedLikeTheApp() throws Exception {
		AboutActivity_ about = checkInAbout();
		// The label shows the installed versionName and versionCode, "1.0" and 1.
		assertEquals("当前版本：1.0 - 1", ((TextView) about.findViewById(R.id.aboutVersionName)).getText().toString());
		AppTestSupport.idleUntil(() -> "1.1 版本：模版分享更方便，提醒更准时是否立即更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/zgklt_update_version.apk");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apk.exists());
		// A failed download must start no install activity.
		assertNull(shadowOf(about).getNextStartedActivity());

		Signature sign = new Signature("3082");
		// The same Signature is given to the installed package and to the archive at the apk path,
		// so the two match.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { sign };
		PackageInfo archive = new PackageInfo();
		archive.signatures = new Signature[] { sign };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		// The dialog kept from the first attempt is pressed again; this time the install intent
		// must point at the downloaded file.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLatestVersionGetsTheServersAnswerAndNoDialog() throws Exception {
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// These are set before the activity is built, so both the label and the check read 1.1 and
		// 2.
		installed.versionName = "1.1";
		installed.versionCode = 2;
		checkInAbout();
		AppTestSupport.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// No update dialog may be showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theShareItemShowsThePlatformsAndAShareReportsBackAndClosesThem() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// ViewMessage(10) opens the share popup with 5 platforms.
		EventBus.getDefault().post(new ViewMessage(10, null));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView platforms = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
		assertEquals(5, platforms.getAdapter().getCount());
		platforms.performItemClick(null, 0, 0);
		// The popup stays open right after a platform is clicked and closes only once the main
		// looper has run, with no toast shown.
		assertTrue(popup.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
