/*
 * Row of the MissionTag table that pairs an event's missionId with one calendar date, stored as
 * separate year, month and day int columns through the @Table and @Column annotations. No field
 * carries @Id, and nothing here stops one missionId from appearing with several dates. The int
 * fields read 0 until set.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 日历上有事件的日子
 */
@Table(name = "MissionTag")
public class MissionTag {

	/**
	 * 事件的event_id
	 */
	@Column(name = "missionId")
	private String missionId;

	@Column(name = "year")
	private int year;

	@Column(name = "month")
	private int month;

	@Column(name = "day")
	private int day;

	public String getMissionId() {
		return missionId;
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

}
