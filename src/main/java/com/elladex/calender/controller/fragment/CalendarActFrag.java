/*
 * Shows one month as a grid: blank cells up to the weekday of the 1st, then one cell per day with
 * its number and a lunar date, or "今天" in today's cell. mMonth holds the 1st of the shown month;
 * main sets it to the current month and the arrow clicks move it one month at a time through
 * showMonth. Each call to showMonth rebuilds the grid adapter and its click listener. Tapping a
 * day cell packs the date parts into a string list and opens the mission list activity for that
 * day.
 */
package com.elladex.calender.controller.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.MissionListAct;
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.util.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 月历：按月显示公历和农历日期，点击某天打开当天的事件列表
 */
@EFragment(R.layout.act_calender)
public class CalendarActFrag extends FragBase {

	@ViewById(R.id.calendarDate)
	TextView tvMonth;
	@ViewById(R.id.view_content)
	GridView gridView;

	/** 显示的月份的1日 */
	private Calendar mMonth;
	private LunarCalendar mLunar = new LunarCalendar();
	private int[] mWeeks = { R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
			R.string.thursday, R.string.friday, R.string.saturday };

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(getActivity(), "Calendar_ActFrag-月历界面");
		mMonth = Calendar.getInstance();
		// Pinned to the 1st so DAY_OF_WEEK in showMonth gives the weekday the month starts on, and
		// adding months never has to clamp a day such as the 31st.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		// Offset 0 draws the current month without moving it.
		showMonth(0);
	}

	@Click(R.id.homeMenu)
	void clickMenu() {
		// Both header buttons post view messages and leave the navigation to whatever handles
		// them.
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}

	@Click(R.id.homeDate)
	void clickWeek() {
		post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
	}

	@Click(R.id.left)
	void clickLastMonth() {
		showMonth(-1);
	}

	@Click(R.id.right)
	void clickNextMonth() {
		showMonth(1);
	}

	/**
	 * 前后移动offset个月并显示；1日之前空出星期日到它前一天的格子
	 */
	private void showMonth(int offset) {
		// Calendar.add carries the year over, so January with -1 becomes December of the previous
		// year.
		mMonth.add(Calendar.MONTH, offset);
		final int year = mMonth.get(Calendar.YEAR);
		// Calendar months are 0-based, so +1 gives the 1 to 12 month used for the title and the
		// lunar lookups.
		final int month = mMonth.get(Calendar.MONTH) + 1;
		// SUNDAY is 1 in Calendar, so this counts the cells before the 1st in a Sunday-first grid:
		// a month that starts on Wednesday (4) gets 3 blanks.
		final int blank = mMonth.get(Calendar.DAY_OF_WEEK) - 1;
		// The real length of this month, for example 29 for February in a leap year.
		int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
		tvMonth.setText(year + "年" + month + "月");

		List<Map<String, String>> cells = new ArrayList<Map<String, String>>();
		// Cell count is blank + days; with 3 blanks and 31 days that is 34 cells, and i = 3 maps
		// to day 1.
		for (int i = 0; i < blank + days; i++) {
			Map<String, String> cell = new HashMap<String, String>();
			int day = i - blank + 1;
			// Blank cells stay empty maps, and SimpleAdapter shows empty text for the missing
			// keys.
			if (day >= 1) {
				cell.put("day", String.valueOf(day));
				// thisMonth limits the "今天" label to the month that contains today.
				boolean isToday = thisMonth && today.get(Calendar.DAY_OF_MONTH) == day;
				cell.put("lunar", isToday ? "今天" : mLunar.getLunarDate(year, month, day, true));
			}
			cells.add(cell);
		}
		// A new adapter replaces the whole grid each time; "day" and "lunar" bind to the two
		// TextViews of the cell layout.
		gridView.setAdapter(new SimpleAdapter(getActivity(), cells, R.layout.calendar, new String[] { "day", "lunar" },
				new int[] { R.id.tvtext, R.id.convertDate }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on blanks are ignored; with 3 blanks, position 3 opens day 1. year, month
				// and blank are final copies, so the listener keeps the month it was built for
				// even after mMonth moves.
				if (position >= blank) {
					openDay(year, month, position - blank + 1);
				}
			}
		});
	}

	/**
	 * 打开某天的事件列表，"scheduleDate"依次为年、月、日、星期、农历月
	 */
	private void openDay(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// The month goes back to 0-based; only the date is set and the time of day stays at now,
		// which does not change DAY_OF_WEEK.
		c.set(year, month - 1, day);
		String lunar = mLunar.getLunarDate(year, month, day, false);
		ArrayList<String> scheduleDate = new ArrayList<String>();
		scheduleDate.add(String.valueOf(year));
		scheduleDate.add(String.valueOf(month));
		scheduleDate.add(String.valueOf(day));
		// DAY_OF_WEEK runs 1 to 7 starting on Sunday, so minus 1 indexes mWeeks, which is ordered
		// Sunday to Saturday to match.
		scheduleDate.add("星期" + getString(mWeeks[c.get(Calendar.DAY_OF_WEEK) - 1]));
		// Keeps the lunar text up to and including the first "月"; if there is none, indexOf gives
		// -1 and only "农历" remains.
		scheduleDate.add("农历" + lunar.substring(0, lunar.indexOf("月") + 1));
		Intent intent = new Intent();
		intent.putExtra("scheduleDate", scheduleDate);
		openAct(intent, MissionListAct.class, true);
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
	}

}
