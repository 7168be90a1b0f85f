/*
 * Row of the Contact table tying a user_id to a contactId with a contactNote text; the class only
 * holds these three strings through getters and setters and has no @Id column of its own.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 联系人备注
 */
@Table(name = "Contact")
public class Contact {

	@Column(name = "user_id")
	private String user_id;

	@Column(name = "contactId")
	private String contactId;

	@Column(name = "contactNote")
	private String contactNote;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactNote() {
		return contactNote;
	}

	public void setContactNote(String contactNote) {
		this.contactNote = contactNote;
	}

}
