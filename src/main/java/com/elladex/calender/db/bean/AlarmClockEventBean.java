package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 当天的闹钟事件（登录后由当天事件生成）
 */
@Table(name = "AlarmClockEventBean")
public class AlarmClockEventBean {

	@Column(name = "event_id")
	private String event_id;

	@Column(name = "buid")
	private String buid;

	@Column(name = "task_id")
	private String task_id;

	@Column(name = "user_id")
	private String user_id;

	@Column(name = "name")
	private String name;

	@Column(name = "address")
	private String address;

	@Column(name = "desc")
	private String desc;

	@Column(name = "notifyType")
	private String notifyType;

	@Column(name = "startTime")
	private long startTime;

	@Column(name = "endTime")
	private long endTime;

	@Column(name = "alarmTime")
	private long alarmTime;

	@Column(name = "dayLoop")
	private int dayLoop;

	@Column(name = "monthLoop")
	private int monthLoop;

	@Column(name = "yearLoop")
	private int yearLoop;

	/**
	 * 每周循环：week1周一 … week6周六，week7周日，1为重复
	 */
	@Column(name = "week1")
	private int week1;

	@Column(name = "week2")
	private int week2;

	@Column(name = "week3")
	private int week3;

	@Column(name = "week4")
	private int week4;

	@Column(name = "week5")
	private int week5;

	@Column(name = "week6")
	private int week6;

	@Column(name = "week7")
	private int week7;

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public int getDayLoop() {
		return dayLoop;
	}

	public void setDayLoop(int dayLoop) {
		this.dayLoop = dayLoop;
	}

	public int getMonthLoop() {
		return monthLoop;
	}

	public void setMonthLoop(int monthLoop) {
		this.monthLoop = monthLoop;
	}

	public int getYearLoop() {
		return yearLoop;
	}

	public void setYearLoop(int yearLoop) {
		this.yearLoop = yearLoop;
	}

	public int getWeek1() {
		return week1;
	}

	public void setWeek1(int week1) {
		this.week1 = week1;
	}

	public int getWeek2() {
		return week2;
	}

	public void setWeek2(int week2) {
		this.week2 = week2;
	}

	public int getWeek3() {
		return week3;
	}

	public void setWeek3(int week3) {
		this.week3 = week3;
	}

	public int getWeek4() {
		return week4;
	}

	public void setWeek4(int week4) {
		this.week4 = week4;
	}

	public int getWeek5() {
		return week5;
	}

	public void setWeek5(int week5) {
		this.week5 = week5;
	}

	public int getWeek6() {
		return week6;
	}

	public void setWeek6(int week6) {
		this.week6 = week6;
	}

	public int getWeek7() {
		return week7;
	}

	public void setWeek7(int week7) {
		this.week7 = week7;
	}

}
