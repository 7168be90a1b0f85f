/*
 * Links one circle to one contact by their ids, one row per membership in the CircleMember table,
 * so a circle with n members takes n rows.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 圈子成员
 */
@Table(name = "CircleMember")
public class CircleMember {

	@Column(name = "circleId")
	private String circleId;

	@Column(name = "contactId")
	private String contactId;

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

}
