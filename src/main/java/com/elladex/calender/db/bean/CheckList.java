/*
 * Serializable persisted record of a task: its id, name, description, creator and start and end
 * times, each mapped to a column of the CheckList table. Start and end times are plain strings,
 * unlike the long times of the mission record, so their format is left to the code that fills
 * them.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 待办事项（任务）
 */
@Table(name = "CheckList")
public class CheckList implements Serializable {

	/**
	 * 任务id
	 */
	@Column(name = "task_id")
	public String task_id;

	@Column(name = "name")
	private String name;

	@Column(name = "desc")
	private String desc;

	/**
	 * 创建者的user_id
	 */
	@Column(name = "create_id")
	private String create_id;

	@Column(name = "starttime")
	private String starttime;

	@Column(name = "endtime")
	private String endtime;

	/**
	 * task_id is public as well as having accessors, so it can be read or written either way.
	 */
	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCreate_id() {
		return create_id;
	}

	public void setCreate_id(String create_id) {
		this.create_id = create_id;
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
