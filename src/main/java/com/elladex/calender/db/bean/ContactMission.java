/*
 * Join row between a mission and a contact, keyed by missionId and contactId, which also stores
 * both names next to the ids. The names are plain string copies with no link back to the records
 * they came from, so they keep whatever was written here.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 事件与联系人的关系
 */
@Table(name = "ContactMission")
public class ContactMission {

	/**
	 * 事件的event_id
	 */
	@Column(name = "missionId")
	private String missionId;

	@Column(name = "contactId")
	private String contactId;

	@Column(name = "contactName")
	private String contactName;

	@Column(name = "missionName")
	private String missionName;

	public String getMissionId() {
		return missionId;
	}

	public void setMissionId(String missionId) {
		this.missionId = missionId;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getMissionName() {
		return missionName;
	}

	public void setMissionName(String missionName) {
		this.missionName = missionName;
	}

}
