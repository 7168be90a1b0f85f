/*
 * Row of the UserInfo table for the user and the contacts, mapped through @Table and @Column.
 * Because it implements Serializable, whole objects can travel in Intent extras or Bundles.
 * user_id, username, nickname, head and position are public fields as well as having accessors, so
 * code may set them directly and bypass the setters.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 用户（本人及联系人）
 */
@Table(name = "UserInfo")
public class UserInfo implements Serializable {

	@Column(name = "user_id")
	public String user_id;

	/**
	 * 账号（邮箱）
	 */
	@Column(name = "username")
	public String username;

	@Column(name = "nickname")
	public String nickname;

	@Column(name = "name")
	private String name;

	private String password;

	private String token;

	@Column(name = "mobile")
	private String mobile;

	@Column(name = "sex")
	private String sex;

	@Column(name = "address")
	private String address;

	@Column(name = "email")
	private String email;

	/**
	 * 头像地址
	 */
	@Column(name = "head")
	public String head;

	@Column(name = "mpoint")
	private String mpoint;

	/**
	 * 按拼音排序的首字母
	 */
	private String sortLetters;

	public int position;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getMpoint() {
		return mpoint;
	}

	public void setMpoint(String mpoint) {
		this.mpoint = mpoint;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
