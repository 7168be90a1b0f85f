/*
 * Collects registration values as Strings: user name, nickname, password and its confirmation,
 * sex, address, code, phone number, security code and head image. Every field is plain storage,
 * and nothing here compares the password with its confirmation or checks any value.
 */
package com.elladex.calender.db.bean;

import java.io.Serializable;

/**
 * Every field is a String, so serializing an instance needs no further serializable types.
 */
public class RegisterBean implements Serializable {

	/**
	 * 登录用户名
	 */
	private String regUserName;
	/**
	 * 昵称
	 */
	private String regNickName;
	/**
	 * 密码
	 */
	private String regPassword;
	/**
	 * 确认密码
	 */
	private String regConfirmPass;
	/**
	 * 用户性别
	 */
	private String regUserSex;
	/**
	 * 用户地址
	 */
	private String regUserAddress;
	/**
	 * 验证码
	 */
	private String regEamilCode;
	/**
	 * 用户手机号
	 */
	private String regPhoneNumber;
	/**
	 * 用户安全码
	 */
	private String regUserSecurity;
	/**
	 * 用户头像
	 */
	private String regHeadImage;

	/**
	 * Each getter returns exactly what the matching setter last stored, or null before any call.
	 */
	public String getRegUserName() {
		return regUserName;
	}

	public void setRegUserName(String regUserName) {
		this.regUserName = regUserName;
	}

	public String getRegNickName() {
		return regNickName;
	}

	public void setRegNickName(String regNickName) {
		this.regNickName = regNickName;
	}

	public String getRegPassword() {
		return regPassword;
	}

	/**
	 * Setters store null and empty values unchanged, so any checking must happen outside this
	 * bean.
	 */
	public void setRegPassword(String regPassword) {
		this.regPassword = regPassword;
	}

	public String getRegConfirmPass() {
		return regConfirmPass;
	}

	public void setRegConfirmPass(String regConfirmPass) {
		this.regConfirmPass = regConfirmPass;
	}

	public String getRegUserSex() {
		return regUserSex;
	}

	public void setRegUserSex(String regUserSex) {
		this.regUserSex = regUserSex;
	}

	public String getRegUserAddress() {
		return regUserAddress;
	}

	public void setRegUserAddress(String regUserAddress) {
		this.regUserAddress = regUserAddress;
	}

	public String getRegUserSecurity() {
		return regUserSecurity;
	}

	public void setRegUserSecurity(String regUserSecurity) {
		this.regUserSecurity = regUserSecurity;
	}

	public String getRegEamilCode() {
		return regEamilCode;
	}

	public void setRegEamilCode(String regEamilCode) {
		this.regEamilCode = regEamilCode;
	}

	public String getRegPhoneNumber() {
		return regPhoneNumber;
	}

	public void setRegPhoneNumber(String regPhoneNumber) {
		this.regPhoneNumber = regPhoneNumber;
	}

	public String getRegHeadImage() {
		return regHeadImage;
	}

	public void setRegHeadImage(String regHeadImage) {
		this.regHeadImage = regHeadImage;
	}

	@Override
	public String toString() {
		// All ten fields are joined in declaration order, with unset fields printed as null.
		return "RegisterBean [regUserName=" + regUserName + ", regNickName="
				+ regNickName + ", regPassword=" + regPassword
				+ ", regConfirmPass=" + regConfirmPass + ", regUserSex="
				+ regUserSex + ", regUserAddress=" + regUserAddress
				+ ", regEamilCode=" + regEamilCode + ", regPhoneNumber="
				+ regPhoneNumber + ", regUserSecurity=" + regUserSecurity
				+ ", regHeadImage=" + regHeadImage + "]";
	}

}
