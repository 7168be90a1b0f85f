/*
 * Row of the MsgContentBean table holding one message-centre entry, mapped field by field through
 * @Table and @Column, with the int id as the @Id column. Several columns take their values from a
 * push payload, as the comments on msgType, sendUserId, buid and shareid note. msgText, msgTime
 * and msgData are plain strings whose format is not fixed here.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 消息中心的消息（推送到达时保存）
 */
@Table(name = "MsgContentBean")
public class MsgContentBean {

	/**
	 * 主键
	 */
	@Id
	@Column(name = "id")
	private int id;

	/**
	 * 推送类型T
	 */
	@Column(name = "msgType")
	private int msgType;

	/**
	 * 发送者（推送的D）
	 */
	@Column(name = "send_userid")
	private String sendUserId;

	/**
	 * 接收者（推送的U）
	 */
	@Column(name = "buid")
	private String buid;

	@Column(name = "msgText")
	private String msgText;

	/**
	 * Held as a String, unlike the long msg_time of MyCommentsBean, so any conversion to a time
	 * value is left to the caller.
	 */
	@Column(name = "msgTime")
	private String msgTime;

	/**
	 * 是否已读，存为"true"/"false"
	 */
	@Column(name = "isread")
	private boolean isread;

	@Column(name = "msgData")
	private String msgData;

	/**
	 * 分享id（推送的D2）
	 */
	@Column(name = "shareid")
	private String shareid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getBuid() {
		return buid;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getMsgText() {
		return msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	public String getMsgData() {
		return msgData;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

}
