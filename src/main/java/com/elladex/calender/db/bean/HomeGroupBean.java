/*
 * Groups a list of MissionDedailsBean children under a title, a day string and a check flag.
 * Fields are filled all at once by the four-argument constructor, or one at a time through the
 * setters after the no-argument constructor.
 */
package com.elladex.calender.db.bean;

import java.util.List;

public class HomeGroupBean {

	private String title;

	private String dayTime;

	private boolean check;

	/**
	 * The list is kept by reference, so a caller's later changes to it show through
	 * getHomeChilderBeans; it stays null if the no-argument constructor is used and no setter is
	 * called.
	 */
	private List<MissionDedailsBean> homeChilderBeans;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<MissionDedailsBean> getHomeChilderBeans() {
		return homeChilderBeans;
	}

	public void setHomeChilderBeans(List<MissionDedailsBean> homeChilderBeans) {
		this.homeChilderBeans = homeChilderBeans;
	}

	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public HomeGroupBean(String title, String dayTime, boolean check,
			List<MissionDedailsBean> homeChilderBeans) {
		super();
		this.title = title;
		this.dayTime = dayTime;
		this.check = check;
		this.homeChilderBeans = homeChilderBeans;
	}

	public HomeGroupBean() {
		super();
	}

}
