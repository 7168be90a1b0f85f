/*
 * Serializable circle record: id, name, description and creator id map to Circle table columns,
 * while the member list and the checked flag have no column mapping and live only on the object.
 * The fields name and desc are stored under the column names circleName and circleDescription, so
 * the table uses those names, not the field names.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子
 */
@Table(name = "Circle")
public class Circle implements Serializable {

	/**
	 * 圈子id
	 */
	@Column(name = "circle_id")
	public String circle_id;

	@Column(name = "circleName")
	private String name;

	/**
	 * 描述
	 */
	@Column(name = "circleDescription")
	private String desc;

	/**
	 * 创建者的user_id
	 */
	@Column(name = "creater_id")
	private String creater_id;

	/**
	 * 成员
	 */
	private List<UserInfo> contacts;

	/**
	 * 选择列表中是否选中
	 */
	private boolean checked;

	/**
	 * circle_id is public, so it can also be set directly instead of through this accessor.
	 */
	public String getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(String circle_id) {
		this.circle_id = circle_id;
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

	public String getCreater_id() {
		return creater_id;
	}

	public void setCreater_id(String creater_id) {
		this.creater_id = creater_id;
	}

	public List<UserInfo> getContacts() {
		return contacts;
	}

	public void setContacts(List<UserInfo> contacts) {
		this.contacts = contacts;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
