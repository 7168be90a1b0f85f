/*
 * Immutable holder for one day's year, month, day and week name, all as text and set only in the
 * constructor.
 */
package com.elladex.calender.calendar;

/**
 * 一天：年、月、日（两位）和星期名
 */
public class MyDateBean {

	private String year;

	private String month;

	private String day;

	private String week;

	public MyDateBean(String year, String month, String day, String week) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.week = week;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}

	public String getWeek() {
		return week;
	}

}
