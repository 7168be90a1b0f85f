/*
 * Tests the online template details screen and its use. With no connection when the screen opens,
 * no download is offered; s.download then opens and downloads a listed template, after which its
 * items show, the local tables hold one text, one title and three item rows, and a later visit
 * offers re-download and use. Use opens a dialog whose start day and time are set through the
 * picker dialogs by the static pick helper, then confirmed with button1. The second test shows a
 * past start is refused, while a start tomorrow at nine makes a check list whose missions fall on
 * days derived from the template and are all uploaded.
 */
package com.elladex.calender.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elladex.calender.AppTestSupport;
import com.elladex.calender.R;
import com.elladex.calender.Session;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.dao.TemplateBeanDao;
import com.elladex.calender.db.dao.TemplateTextBeanDao;
import com.elladex.calender.db.dao.TemplateTitleDao;
import com.elladex.calender.model.LocalDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21, J22: a template's online details, its download, its use. */
@RunWith(RobolectricTestRunner.class)
public class OnLineTemplateDetailsActTest {

	@Rule
	public final Session s = new Session();

	/**
	 * Works on any view, so the same helper reads activity roots and adapter rows.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailsShowTheItemsADownloadStoresThemAndTheNextVisitSaysSo() throws Exception {
		s.signUp("ann@example.org", "安");
		TemplateTextBean template = s.listed("例会");
		// With no connection when the screen opens, its details never arrive and nothing is offered to download.
		s.unreachable(true);
		OnLineTemplateDetailsAct_ unloaded = s.open(OnLineTemplateDetailsAct_.class, new Intent(s.app, OnLineTemplateDetailsAct_.class).putExtra("textBean", template));
		s.reply(41003);
		// Reconnecting after the failed reply does not bring the details back, as the click below
		// shows.
		s.unreachable(false);
		unloaded.findViewById(R.id.downTemp).performClick();
		// Some dialog exists from earlier steps, but it lacks the download dialog's view, so the
		// click offered no download.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ddt_delete));
		unloaded.findViewById(R.id.aotBack).performClick();
		OnLineTemplateDetailsAct_ screen = s.download(template);
		View root = screen.getWindow().getDecorView();
		assertEquals("每周例会", text(root, R.id.aottitle));
		assertEquals("每周一次的部门例会提醒", text(root, R.id.aotdesc));
		ExpandableListView items = screen.findViewById(R.id.aoteListView);
		assertEquals(3, items.getExpandableListAdapter().getGroupCount());
		// A null convertView makes the adapter build a fresh group row, readable without laying
		// out the list.
		View first = items.getExpandableListAdapter().getGroupView(0, false, null, items);
		assertEquals("例会准备", text(first, R.id.itetime));

		String[] id = { template.getModel_id() };
		assertEquals(1, new TemplateTextBeanDao(s.app).imQueryCount("model_id=?", id));
		assertEquals(1, new TemplateTitleDao(s.app).imQueryCount("model_id=?", id));
		assertEquals(3, new TemplateBeanDao(s.app).imQueryCount("model_id=?", id));
		// The server keeps the download count as a string, now "1" after the one download.
		assertEquals("1", s.listed("例会").getDown_count());

		// A second visit finds the stored copy, so the button reads "重下" and use is offered.
		View again = s.details(template).getWindow().getDecorView();
		assertEquals("重下", text(again, R.id.downTemp));
		assertEquals(View.VISIBLE, again.findViewById(R.id.useButton).getVisibility());

		// The use is answered when the device has gone offline: the missions stay local, and the dialog closes.
		again.findViewById(R.id.useButton).performClick();
		Dialog use = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Tomorrow, so the 9:00 alarm is after now and passes the dialog's check.
		day.add(Calendar.DAY_OF_MONTH, 1);
		pick(use.findViewById(R.id.templateStartDay), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		pick(use.findViewById(R.id.templateStartTime), 9, 0, 0);
		use.findViewById(R.id.button1).performClick();
		// The network goes away after confirming but before the reply is delivered, so the reply
		// is handled offline.
		shadowOf((ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		s.ok(41004);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Picks the value in the picker dialog a click on the field opens, as a user does. */
	static void pick(View field, int a, int b, int c) {
		// The click opens an AlertDialog holding either a date or a time picker.
		field.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// For a date, a, b and c are year, 0-based month and day as Calendar gives them; for a
		// time, a is the hour, b the minute and c unused, so pick(field, 9, 0, 0) sets 09:00.
		if (picker.findViewById(R.id.datepicker) != null) {
			((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(a, b, c);
		} else {
			((TimePicker) picker.findViewById(R.id.timepicker)).setHour(a);
			((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(b);
		}
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the callbacks the positive button posted, so the field shows the picked value
		// before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void usingItFromTomorrowNineMakesACheckListWithAMissionPerItemAtItsDay() throws Exception {
		s.signUp("ann@example.org", "安");
		OnLineTemplateDetailsAct_ screen = s.download(s.listed("锻炼"));
		screen.findViewById(R.id.useButton).performClick();
		Dialog use = ShadowDialog.getLatestDialog();
		assertEquals("请选择开始锻炼的日期", ((TextView) use.findViewById(R.id.starDay)).getText().toString());
		Calendar day = Calendar.getInstance();
		// Yesterday at 9:00 is before now, so confirming is refused with a toast.
		day.add(Calendar.DAY_OF_MONTH, -1);
		pick(use.findViewById(R.id.templateStartDay), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		pick(use.findViewById(R.id.templateStartTime), 9, 0, 0);
		use.findViewById(R.id.button1).performClick();
		assertEquals("闹铃时间不能小于当前时间！", ShadowToast.getTextOfLatestToast());
		// Two days on from yesterday is tomorrow.
		day.add(Calendar.DAY_OF_MONTH, 2);
		pick(use.findViewById(R.id.templateStartDay), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		use.findViewById(R.id.button1).performClick();

		final LocalDataModel local = LocalDataModel.getInstance(s.app);
		final List<String> missions = new ArrayList<String>();
		// Rebuilt on each poll, and done only once missions exist and none lacks the upload flag.
		AppTestSupport.idleUntil(() -> {
			missions.clear();
			for (CheckList task : local.getCheckLists()) {
				for (MissionDedailsBean m : local.getMissionDetails(task.getTask_id())) {
					missions.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(m.getAlarmTime()) + " " + m.getName() + (m.getIsUpload() == 1 ? "" : " 未上传"));
				}
			}
			return !missions.isEmpty() && !missions.toString().contains("未上传");
		});
		final CheckList task = local.getCheckLists().get(0);
		assertEquals("健康作息", task.getName());
		// The strings start with the date, so sorting orders the missions by day.
		Collections.sort(missions);
		// The pattern writes a literal 09:00, the picked start time. Example: tomorrow the 10th
		// gives 晨跑 on the 10th and 11th and 称体重 on the 16th, the day after next plus five.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd 09:00");
		String d0 = f.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 1);
		String d1 = f.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 5);
		assertEquals("[" + d0 + " 晨跑, " + d1 + " 晨跑, " + f.format(day.getTime()) + " 称体重]", missions.toString());

		// The server holds the same three missions under the task.
		assertEquals(3, s.<ShareTaskBean>ok(40995, () -> s.http().getChecklistMission(task.getTask_id())).getEvents().size());
	}
}
