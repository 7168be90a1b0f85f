/*
 * Row of the TemplateItem table for one entry of a template. model_id ties the entry to a Template
 * with the same id, and title, content, days, time and tag are all stored as strings. It has the
 * same columns as TempLateBean plus tag but is mapped to a table of its own. No field is marked
 * @Id, and nothing here checks that a matching Template row exists.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 待办事项模板的条目（旧）
 */
@Table(name = "TemplateItem")
public class TemplateItem {

	@Column(name = "model_id")
	private String model_id;

	@Column(name = "title")
	private String title;

	@Column(name = "content")
	private String content;

	@Column(name = "days")
	private String days;

	@Column(name = "time")
	private String time;

	@Column(name = "tag")
	private String tag;

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
