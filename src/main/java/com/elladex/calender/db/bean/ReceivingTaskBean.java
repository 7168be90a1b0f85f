/*
 * Plain holder for one received share, with no table annotation. type and state are int codes
 * whose values the field comments list, and content_id points to the event or task that type
 * selects. Both ints default to 0, which matches the not-accepted state but neither listed type.
 */
package com.elladex.calender.db.bean;

/**
 * 收到的分享
 */
public class ReceivingTaskBean {

	/**
	 * 1事件 2任务
	 */
	private int type;

	/**
	 * event_id或task_id
	 */
	private String content_id;

	private String share_id;

	/**
	 * 0未接受 1已接受
	 */
	private int state;

	private String name;

	/**
	 * 分享者
	 */
	private String user_nick;

	private String created_at;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

}
