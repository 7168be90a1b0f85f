/*
 * Builds seven MyDateBean entries for today and the six following days, each holding the year, a
 * two-digit month, a two-digit day and a localized weekday name.
 */
package com.elladex.calender.calendar;

import android.content.Context;

import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GetWeekDate implements WeekConster {

	public static List<MyDateBean> getWeekDate() {

		List<MyDateBean> allWeeks = new ArrayList<MyDateBean>();

		Calendar c = Calendar.getInstance();

		// One Calendar is shared: the first pass adds 0 days and each later pass adds 1, so the
		// list covers consecutive days starting today.
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				c.add(Calendar.DAY_OF_MONTH, 0);
			} else {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}

			// Needs CustomApplication.getInstance(), so it can run only after the application's
			// onCreate.
			MyDateBean myDate = getOneDayDate(c,
					CustomApplication.getInstance());

			allWeeks.add(myDate);
		}

		return allWeeks;

	}

	private static MyDateBean getOneDayDate(Calendar c, Context context) {

		// Fields are read in GMT+8 whatever the device's own zone is.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
		String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前日份
		String mWeekString = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		int mWeek = Integer.parseInt(mWeekString);
		// WeekConster matches the Calendar.DAY_OF_WEEK numbering; a value outside 1–7 would keep
		// the numeric string.
		if (SUNDAY == mWeek) {
			mWeekString = context.getString(R.string.sunday);
		} else if (MONDAY == mWeek) {
			mWeekString = context.getString(R.string.monday);
		} else if (TUESDAY == mWeek) {
			mWeekString = context.getString(R.string.tuesday);
		} else if (WEDNESDAY == mWeek) {
			mWeekString = context.getString(R.string.wednesday);
		} else if (THURSDAY == mWeek) {
			mWeekString = context.getString(R.string.thursday);
		} else if (FRIDAY == mWeek) {
			mWeekString = context.getString(R.string.friday);
		} else if (SATURDAY == mWeek) {
			mWeekString = context.getString(R.string.saturday);

		}
		// Single digits get a leading zero, so month 3 becomes "03"; the year is left as it is.
		if (mMonth.length() == 1) {
			mMonth = "0" + mMonth;
		}
		if (mDay.length() == 1) {
			mDay = "0" + mDay;
		}
		return new MyDateBean(mYear, mMonth, mDay, mWeekString);
	}
}
