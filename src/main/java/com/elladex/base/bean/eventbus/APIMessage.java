/*
 * Event posted to EventBus with an API result. It holds the inherited int event and data, plus
 * whether the call succeeded and the text to show. AbHttpHandler posts it with null data on
 * failure.
 */
package com.elladex.base.bean.eventbus;

import com.elladex.base.model.consts.APIEventConster;

/**
 * 网络数据专用消息实体类
 * 
 */
public class APIMessage extends BaseMessage implements APIEventConster{

	public boolean success = false;
	public String description = null;
	
	public APIMessage() {
		super();
	}

	public APIMessage(int event, boolean success, String description, Object data) {
		super();
		this.event = event;
		this.success = success;
		this.description = description;
		this.data = data;
	}

	@Override
	public String toString() {
		return "APIMessage [success=" + success + ", description=" + description + ", event=" + event + ", data=" + data + "]";
	}
	
}
