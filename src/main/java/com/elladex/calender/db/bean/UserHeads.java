/*
 * Row of the UserHeads table mapping a user_id to a head string through @Table and @Column. No
 * field is marked @Id; UserInfo keeps its own head column as well.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 用户头像
 */
@Table(name = "UserHeads")
public class UserHeads {

	@Column(name = "user_id")
	private String user_id;

	@Column(name = "head")
	private String head;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

}
