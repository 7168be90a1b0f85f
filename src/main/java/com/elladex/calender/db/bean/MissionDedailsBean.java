/*
 * Serializable mission record mapped to the Mission table, with an @Id int id, the server event
 * id, buid, times held as longs, repeat flags for day, month, year and each weekday, and enabled
 * and upload flags. itemType, alarmString and isCheck have no column mapping. compareTo orders
 * missions by alarmTime ascending, so sorting a list puts the earliest alarm first. The alarm
 * clock event record extends this class and inherits all of these columns.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 事件（任务）
 */
@Table(name = "Mission")
public class MissionDedailsBean implements Serializable, Comparable<MissionDedailsBean> {

	/**
	 * 主键
	 */
	@Id
	@Column(name = "id")
	private int id;

	/**
	 * 服务器的事件id
	 */
	@Column(name = "event_id")
	private String event_id;

	/**
	 * 本地副本的所有者
	 */
	@Column(name = "buid")
	private String buid;

	/**
	 * Stored as a string column, the same type CheckList uses for its task_id.
	 */
	@Column(name = "task_id")
	private String task_id;

	/**
	 * 创建者
	 */
	@Column(name = "user_id")
	private String user_id;

	@Column(name = "name")
	private String name;

	@Column(name = "address")
	private String address;

	@Column(name = "desc")
	private String desc;

	/**
	 * 提醒方式 "0"铃声 "1"震动 "2"都有
	 */
	@Column(name = "notifyType")
	private String notifyType;

	/**
	 * Start and end times are longs, unlike the string times in CheckList, and read as 0 when
	 * never set.
	 */
	@Column(name = "startTime")
	private long startTime;

	@Column(name = "endTime")
	private long endTime;

	/**
	 * 闹钟时间（毫秒）
	 */
	@Column(name = "alarmTime")
	private long alarmTime;

	/**
	 * 每天循环
	 */
	@Column(name = "dayLoop")
	private int dayLoop;

	/**
	 * 每月循环
	 */
	@Column(name = "monthLoop")
	private int monthLoop;

	/**
	 * 每年循环
	 */
	@Column(name = "yearLoop")
	private int yearLoop;

	/**
	 * 每周循环：week1周一 … week6周六，week7周日，1为重复
	 */
	@Column(name = "week1")
	private int week1;

	/**
	 * week2 to week6 continue the weekday order given in the week1 comment, one int flag each.
	 */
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

	/**
	 * week7 holds Sunday, while Calendar.DAY_OF_WEEK numbers Sunday 1 and Monday 2, so week n
	 * matches DAY_OF_WEEK n+1 for Monday to Saturday and week7 matches 1.
	 */
	@Column(name = "week7")
	private int week7;

	/**
	 * An int flag column; this class does not check its values.
	 */
	@Column(name = "enabled")
	private int enabled;

	/**
	 * 1已上传 0未上传
	 */
	@Column(name = "isUpload")
	private int isUpload;

	/**
	 * 列表中的条目类型
	 */
	private int itemType;

	private String alarmString;

	/**
	 * 列表中是否选中
	 */
	public boolean isCheck;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getAlarmString() {
		return alarmString;
	}

	public void setAlarmString(String alarmString) {
		this.alarmString = alarmString;
	}

	/**
	 * isCheck is public, so this getter and direct field access always see the same value.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * 按闹钟时间从早到晚
	 */
	@Override
	public int compareTo(MissionDedailsBean another) {
		// Boxes both alarm times into Long and compares them: alarm 1000 against 2000 gives a
		// negative result, so the 1000 mission sorts first. Equal alarm times give 0 whatever the
		// other fields hold, so a sorted set would keep only one of two missions with the same
		// alarm time.
		return Long.valueOf(alarmTime).compareTo(Long.valueOf(another.alarmTime));
	}

}
