/*
 * Row of the TempLateBean table for one template entry, grouped by model_id without an @Id. Which
 * of time and days applies depends on the template kind named in their comments. Both are strings,
 * so days must be parsed before any date arithmetic, and a field that does not apply stays null
 * unless set.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 模板条目
 */
@Table(name = "TempLateBean")
public class TempLateBean {

	@Column(name = "model_id")
	private String model_id;

	@Column(name = "title")
	private String title;

	@Column(name = "content")
	private String content;

	/**
	 * S类模板的时间"yyyy-MM-dd HH:mm:ss"
	 */
	@Column(name = "time")
	private String time;

	/**
	 * D类模板距开始日的天数
	 */
	@Column(name = "days")
	private String days;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

}
