/*
 * Holds one share of an event: the event and share ids, the receiving user's id, nickname and
 * head, and an int status using the codes in its field comment. It has no table annotations and is
 * filled and read only through its accessors.
 */
package com.elladex.calender.db.bean;

/**
 * 事件分享给某人后的状态
 */
public class EventShareStatusBean {

	private String event_id;

	private String share_id;

	/**
	 * 接收者
	 */
	private String user_id;

	private String nickname;

	private String head;

	/**
	 * 0未处理 1接受 2拒绝
	 */
	private int status;

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	/**
	 * An unset status reads as 0, the first code in the field comment.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
