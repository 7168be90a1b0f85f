/*
 * Pairs one CheckList task with a list of MissionDedailsBean events; both stay null until their
 * setters are called and are returned as stored.
 */
package com.elladex.calender.db.bean;

import java.util.List;

public class ShareTaskBean {

	private CheckList task;

	private List<MissionDedailsBean> events;

	public CheckList getTask() {
		return task;
	}

	public void setTask(CheckList task) {
		this.task = task;
	}

	public List<MissionDedailsBean> getEvents() {
		return events;
	}

	public void setEvents(List<MissionDedailsBean> events) {
		this.events = events;
	}
}
