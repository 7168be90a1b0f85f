package com.elladex.calender.model.interfacer;

/**
 * 基础接口
 * 
 */
public interface BaseInterface {

}
