/*
 * Plain holder for one comment left on a template: its id, its time as a long, its text, the
 * template's id and name, and the commenter as a UserInfo. It has no @Table or @Column annotation,
 * so it is not declared as a table.
 */
package com.elladex.calender.db.bean;

/**
 * 别人对我的模板的留言
 */
public class MyCommentsBean {

	private String msg_id;

	private long msg_time;

	private String msg_content;

	private String model_id;

	private String modelname;

	/**
	 * 留言者
	 */
	private UserInfo user;

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public long getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(long msg_time) {
		this.msg_time = msg_time;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	/**
	 * The UserInfo is kept by reference, so later changes to the passed object show through
	 * getUser.
	 */
	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

}
