/*
 * Formats times with SimpleDateFormat patterns and shifts dates by a Calendar field before
 * formatting.
 */
package com.elladex.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理工具类
 * 
 */
public class AbDateUtil {

	public static String getStringByFormat(long milliseconds, String format) {
		// Uses the default locale and time zone, as do the other methods.
		return new SimpleDateFormat(format).format(new Date(milliseconds));
	}

	/**
	 * 当前时间按calendarField偏移offset后的文本
	 */
	public static String getCurrentDateByOffset(String format, int calendarField, int offset) {
		Calendar c = Calendar.getInstance();
		c.add(calendarField, offset);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/**
	 * 日期文本按calendarField偏移offset后的文本，格式不对时为null
	 */
	public static String getStringByOffset(String date, String format, int calendarField, int offset) {
		// One formatter both parses and formats, so the output keeps the input's pattern; with
		// yyyy-MM-dd, DAY_OF_MONTH and offset 1, a month's last day rolls over to the first of the
		// next.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(date));
			c.add(calendarField, offset);
			return sdf.format(c.getTime());
		} catch (ParseException e) {
			// Unparseable text returns null instead of throwing, so callers must check for it.
			return null;
		}
	}

}
