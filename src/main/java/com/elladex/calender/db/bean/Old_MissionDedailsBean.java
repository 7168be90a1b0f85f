/*
 * Maps the Mission table through @Table and @Column annotations, holding a mission id, start date
 * and time strings, year, month and day ints, a taker, a state, reminder settings and an advert
 * reference. Fields are public and also have getter and setter pairs, so callers may change them
 * either way, with no checks. Unlike the template beans in this package, no field here carries
 * @Id.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "Mission")
public class Old_MissionDedailsBean implements Serializable {

	@Column(name = "mission_id")
	public String mission_id;

	@Column(name = "startDate")
	public String startDate;
	public String updated_at;

	private boolean draw;

	@Column(name = "missionMonth")
	public int missionMonth;

	@Column(name = "missionDay")
	public int missionDay;

	@Column(name = "missionTaker")
	public String missionTaker;

	@Column(name = "missionState")
	public int missionState;

	/**
	 * isCheck is public, so it can be assigned directly as well as through setCheck, and isCheck()
	 * reads this same field.
	 */
	public boolean isCheck;

	/**
	 * remindTime is a long while the date and time fields are Strings, so moving values between
	 * them needs conversion.
	 */
	@Column(name = "remindTime")
	public long remindTime;

	@Column(name = "missionYear")
	public int missionYear;

	@Column(name = "starttime")
	public String starttime;

	@Column(name = "endtime")
	public String endtime;

	@Column(name = "remindWay")
	public int remindWay;

	/**
	 * Starts at 2 for every new instance and changes only through setItemType or direct
	 * assignment.
	 */
	public int itemType = 2;

	public int getItemType() {
		return itemType;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public boolean isDraw() {
		return draw;
	}

	public void setDraw(boolean draw) {
		this.draw = draw;
	}

	/**
	 * Year, month and day are separate int columns alongside the startDate String, and nothing
	 * here keeps them consistent with each other.
	 */
	public int getMissionYear() {
		return missionYear;
	}

	public void setMissionYear(int missionYear) {
		this.missionYear = missionYear;
	}

	public int getMissionMonth() {
		return missionMonth;
	}

	public void setMissionMonth(int missionMonth) {
		this.missionMonth = missionMonth;
	}

	public int getMissionDay() {
		return missionDay;
	}

	public void setMissionDay(int missionDay) {
		this.missionDay = missionDay;
	}

	public String getMission_id() {
		return mission_id;
	}

	public void setMission_id(String mission_id) {
		this.mission_id = mission_id;
	}

	/**
	 * Returns the stored list reference, which is null until setExecuters or a direct assignment
	 * supplies one.
	 */
	public List<UserInfo> getExecuters() {
		return executers;
	}

	public void setExecuters(List<UserInfo> executers) {
		this.executers = executers;
	}

	/**
	 * 转换为详细信息时
	 */
	public List<UserInfo> executers;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public int getMissionState() {
		return missionState;
	}

	public void setMissionState(int missionState) {
		this.missionState = missionState;
	}

	public long getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}

	/**
	 * remind_type, remind_cycle and remind_num are Strings, whereas remindWay is an int column.
	 */
	@Column(name = "remind_type")
	public String remind_type;

	@Column(name = "remind_cycle")
	public String remind_cycle;

	public Advertise advertise;// 该参数表示广告,头像,文字

	public String getRemind_type() {
		return remind_type;
	}

	public void setRemind_type(String remind_type) {
		this.remind_type = remind_type;
	}

	public String getRemind_cycle() {
		return remind_cycle;
	}

	public void setRemind_cycle(String remind_cycle) {
		this.remind_cycle = remind_cycle;
	}

	public int getRemindWay() {
		return remindWay;
	}

	public void setRemindWay(int remindWay) {
		this.remindWay = remindWay;
	}

	@Column(name = "remind_num")
	public String remind_num;

	public Advertise getAdvertise() {
		return advertise;
	}

	public void setAdvertise(Advertise advertise) {
		this.advertise = advertise;
	}

	public String getRemind_num() {
		return remind_num;
	}

	public void setRemind_num(String remind_num) {
		this.remind_num = remind_num;
	}

	public boolean isCheck() {

		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getMissionTaker() {
		return missionTaker;
	}

	public void setMissionTaker(String missionTaker) {
		this.missionTaker = missionTaker;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
