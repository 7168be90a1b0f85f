/*
 * Same as BaseMessage, but the event is identified by a String rather than an int code.
 */
package com.elladex.base.bean.eventbus;

/**
 * 消息实体类
 * 
 */
public class BaseMessageString {

	/** 事件类型接口 **/
	public String event;
	/** 返回数据 **/
	public Object data;

	public BaseMessageString() {
		super();
	}

	public BaseMessageString(String event, Object data) {
		super();
		this.event = event;
		this.data = data;
	}

}
