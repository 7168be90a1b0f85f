/*
 * Row of the ShareBinds table linking one event_id to the sharer and to all its receivers. The
 * receivers are joined into one comma-separated uids string rather than kept one per row, and no
 * field is marked @Id.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 事件的分享关系
 */
@Table(name = "ShareBinds")
public class ShareBinds {

	@Column(name = "event_id")
	private String event_id;

	/**
	 * 接收者的user_id，逗号分隔
	 */
	@Column(name = "uids")
	private String uids;

	/**
	 * 分享者
	 */
	@Column(name = "buid")
	private String buid;

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getUids() {
		return uids;
	}

	public void setUids(String uids) {
		this.uids = uids;
	}

	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

}
