/*
 * Day-of-week numbers, Sunday 1 through Saturday 7, matching Calendar.DAY_OF_WEEK.
 */
package com.elladex.calender.calendar;

public interface WeekConster {

	int SUNDAY = 1;

	int MONDAY = 2;

	int TUESDAY = 3;

	int WEDNESDAY = 4;

	int THURSDAY = 5;

	int FRIDAY = 6;

	int SATURDAY = 7;
}
