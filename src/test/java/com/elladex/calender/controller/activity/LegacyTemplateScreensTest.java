/*
 * Walks the template screens in one test: the empty local template list, the online templates, one
 * template's details and download, then using the stored copy to create a check list and deleting
 * it. Each screen is opened from the intent the previous one started, so the extras flow as on a
 * device. The local list screen stays alive throughout, so the test also checks that a download
 * and a delete reach that list. The use step creates a check list with its missions, checked both
 * in the local table and in the server's reply.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.model.LocalDataModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J27: the local-template screens, from the empty local list through download, use and delete. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTemplateScreensTest {

	@Rule
	public final Session s = new Session();

	/**
	 * Builds the texts of the visible rows in one column as a List and returns its toString, the
	 * "[a, b]" form the assertions compare against.
	 */
	private static String texts(ListView list, int id) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return rows.toString();
	}

	@Test
	public void aServerTemplateIsDownloadedListedLocallyUsedAndDeleted() throws Exception {
		s.signUp("ann@example.org", "安");
		// The local list is opened with no intent; with no templates stored it shows a toast
		// asking for a download first.
		CheckListTemplateActivity_ local = s.open(CheckListTemplateActivity_.class, null);
		assertEquals("暂无模板，请先下载", ShadowToast.getTextOfLatestToast());
		local.findViewById(R.id.acl_networkTemplate).performClick();
		NetworkTemplateActivity_ network = s.open(NetworkTemplateActivity_.class, shadowOf(local).getNextStartedActivity());
		final ListView online = network.findViewById(R.id.antLv);
		// The online list fills asynchronously; three rows end the wait.
		AppTestSupport.idleUntil(() -> online.getChildCount() == 3);
		assertEquals("[期末复习, 健康作息, 每周例会]", texts(online, R.id.itemName));

		// Row 1 is the second online template, the one that must end up downloaded.
		online.performItemClick(online.getChildAt(1), 1, 1);
		TemplateDetailsActivity_ details = s.open(TemplateDetailsActivity_.class, shadowOf(network).getNextStartedActivity());
		final ListView items = details.findViewById(R.id.actdLv);
		AppTestSupport.idleUntil(() -> items.getChildCount() == 3);
		// The details list shows each item's start offset, from the day itself to the sixth day.
		assertEquals("[当天, 第1天, 第6天]", texts(items, R.id.ictdStartTime));
		details.findViewById(R.id.actdDownload).performClick();
		// Tapping download relabels the button at once.
		assertEquals("已下载", ((Button) details.findViewById(R.id.actdDownload)).getText().toString());
		final ListView mine = local.findViewById(R.id.adtLv);
		// The local list screen, still open behind the others, now shows only the downloaded
		// template.
		AppTestSupport.idleUntil(() -> "[健康作息]".equals(texts(mine, R.id.itemName)));

		mine.performItemClick(mine.getChildAt(0), 0, 0);
		assertFalse(local.isFinishing());
		// The intent is kept: it opens the stored copy again for the delete and is handed back to
		// the local list at the end.
		Intent open = shadowOf(local).getNextStartedActivity();
		final DownloadTemplateDetailsActivity_ stored = s.open(DownloadTemplateDetailsActivity_.class, open);
		assertEquals(3, ((ListView) stored.findViewById(R.id.adctLv)).getAdapter().getCount());
		stored.findViewById(R.id.uadctMenu).performClick();
		// Menu item 0 opens the use dialog, which asks for a start time.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog use = ShadowAlertDialog.getLatestAlertDialog();
		use.findViewById(R.id.templateStartTime).performClick();
		// The start-time field opens a second dialog with a date slider; its OK button accepts the
		// preset date.
		ShadowDialog.getLatestDialog().findViewById(R.id.dateSliderOkButton).performClick();
		use.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppTestSupport.idleUntil(() -> stored.isFinishing());
		// Using the template closes the stored-copy screen and opens the new check list's missions
		// screen.
		assertEquals(ChecklistMissionListActivity_.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
		final CheckList task = LocalDataModel.getInstance(s.app).getCheckLists().get(0);
		assertEquals("健康作息", task.getName());
		// The server holds three missions for the new list, one for each of the template's three
		// items.
		assertEquals(3, s.<ShareTaskBean>ok(40995, () -> s.http().getChecklistMission(task.getTask_id())).getEvents().size());

		DownloadTemplateDetailsActivity_ again = s.open(DownloadTemplateDetailsActivity_.class, open);
		again.findViewById(R.id.uadctMenu).performClick();
		// Menu item 1 asks for deletion, confirmed by the second dialog's button.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteDetermine).performClick();
		assertEquals(0, LocalDataModel.getInstance(s.app).mTemplateDao.imQueryList().size());
		// Both the template row and its item rows are gone from the local tables.
		assertEquals(0, LocalDataModel.getInstance(s.app).mTemplateItemDao.imQueryList().size());
		// The delete screen's result is handed back to the local list screen, which then shows no
		// templates.
		shadowOf(local).receiveResult(open, shadowOf(again).getResultCode(), null);
		assertEquals(0, mine.getAdapter().getCount());
	}
}
