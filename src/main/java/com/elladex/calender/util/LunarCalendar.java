package com.elladex.calender.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 农历日期
 */
public class LunarCalendar {

	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * Lunar date of the Gregorian date year-month-day (month 1 to 12). With onlyDay the day alone
	 * is returned (e.g. "十五"), except on the first day of a month, which gives the month name
	 * ("正月", "闰二月"); otherwise month and day together ("正月初一").
	 */
	public String getLunarDate(int year, int month, int day, boolean onlyDay) {
		ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
		int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String monthName = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
				+ MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
		if (onlyDay) {
			return lunarDay == 1 ? monthName : dayName(lunarDay);
		}
		return monthName + dayName(lunarDay);
	}

	private String dayName(int day) {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		return DAY_TENS[day / 10] + DIGITS[day % 10 - 1];
	}
}
