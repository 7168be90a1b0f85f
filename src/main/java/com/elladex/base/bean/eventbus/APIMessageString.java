/*
 * API result event keyed by a String event name instead of an int code. It does not extend
 * APIMessage, so subscribers must accept this type separately. AbHttpHandlerString posts it with
 * null data on failure.
 */
package com.elladex.base.bean.eventbus;

import com.elladex.base.model.consts.APIEventConster;

/**
 * 网络数据专用消息实体类
 * 
 */
public class APIMessageString extends BaseMessageString implements APIEventConster{

	public boolean success = false;
	public String description = null;
	
	public APIMessageString() {
		super();
	}

	public APIMessageString(String event, boolean success, String description, Object data) {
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
