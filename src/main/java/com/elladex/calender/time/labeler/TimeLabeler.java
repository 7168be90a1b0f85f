package com.elladex.calender.time.labeler;

/**
 * Minute labels of the date time slider.
 */
public class TimeLabeler {

	/**
	 * Step of the minute column, in minutes: the slider offers 00, 05, 10 ... 55.
	 */
	public static int MINUTEINTERVAL = 5;
}
