/*
 * Singleton that posts ViewMessage objects to the default EventBus, where pages registered by
 * ActBase, FragActBase or FragBase receive them in onEventMainThread.
 */
package com.elladex.base.eventbus.utils;

import com.elladex.base.bean.eventbus.ViewMessage;

import de.greenrobot.event.EventBus;

/**
 * EventBus工具类：消息发到默认EventBus，页面在那里注册接收
 * 
 */
public class EventBusUtil {

	private static EventBusUtil mInstance = new EventBusUtil();

	public static EventBusUtil getInstance() {
		return mInstance;
	}

	public void post(ViewMessage viewMessage) {
		EventBus.getDefault().post(viewMessage);
	}

}
