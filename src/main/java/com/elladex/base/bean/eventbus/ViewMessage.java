/*
 * EventBus message for UI events, carrying an event code and data held by BaseMessage.
 */
package com.elladex.base.bean.eventbus;

/**
 * 界面事件消息实体类
 * 
 */
public class ViewMessage extends BaseMessage {

	public ViewMessage(int event, Object data) {
		super(event, data);
	}

	@Override
	public String toString() {
		return "ViewMessage [event=" + event + ", data=" + data + "]";
	}

}
