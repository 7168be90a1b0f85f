/*
 * Plain EventBus message that pairs an int event code with an untyped payload; both fields are
 * public and mutable.
 */
package com.elladex.base.bean.eventbus;

/**
 * 消息实体类
 * 
 */
public class BaseMessage {

	/** 事件类型接口 **/
	public int event;
	/** 返回数据 **/
	public Object data;

	public BaseMessage() {
		super();
	}

	public BaseMessage(int event, Object data) {
		super();
		this.event = event;
		this.data = data;
	}

}
