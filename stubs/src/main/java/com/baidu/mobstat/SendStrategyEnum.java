/*
 * Stand-in for SendStrategyEnum of the Baidu mobile statistics SDK (com.baidu.mobstat), which no
 * registry serves: when statistics would be sent.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
