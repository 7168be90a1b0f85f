package com.elladex.base.model.consts;

/**
 * 网络接口事件代码（APIMessage.event）的常量接口
 */
public interface APIEventConster {

}
