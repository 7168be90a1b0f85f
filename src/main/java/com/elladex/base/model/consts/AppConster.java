package com.elladex.base.model.consts;

/**
 * 应用全局常量接口
 */
public interface AppConster {

}
