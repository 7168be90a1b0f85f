package com.elladex.base.model.consts;

/**
 * 消息推送常量接口
 */
public interface IMConster {

}
