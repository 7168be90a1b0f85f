/*
 * Converts between epoch milliseconds and "yyyy-MM-dd HH:mm:ss" text, and cuts the day or month
 * out of such text, using the default time zone and locale.
 */
package com.elladex.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类，日期文本格式为"yyyy-MM-dd HH:mm:ss"
 * 
 */
public class CalendarUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 毫秒转为"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getYearMonthDayHourMinuteSecond(long time) {
		// Building a new formatter on each call means no SimpleDateFormat instance is shared
		// between threads.
		return new SimpleDateFormat(FORMAT).format(new Date(time));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"转为毫秒，格式不对时为0
	 */
	public static long getMillion(String date) {
		try {
			return new SimpleDateFormat(FORMAT).parse(date).getTime();
		} catch (ParseException e) {
			// 0 is also the epoch instant itself, so a caller cannot tell a parse failure from
			// that time.
			return 0;
		}
	}

	/**
	 * 毫秒转为"yyyy-MM-dd HH:mm"
	 */
	public static String getTimeStrByMillSeconds(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 从"yyyy-MM-dd HH:mm:ss"中取出日
	 */
	public static String getCurrentDayDate(String date) {
		// Takes the part before the first space, then its third hyphen piece, so a leading zero
		// stays (for example "07"); text with fewer than two hyphens before the space throws
		// ArrayIndexOutOfBoundsException.
		return date.split(" ")[0].split("-")[2];
	}

	/**
	 * 从"yyyy-MM-dd HH:mm:ss"中取出月
	 */
	public static String getCurrentMonth(String date) {
		// Uses the same splitting as getCurrentDayDate but takes the second hyphen piece, which is
		// the month with its leading zero.
		return date.split(" ")[0].split("-")[1];
	}

}
