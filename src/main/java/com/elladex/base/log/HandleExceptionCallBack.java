/*
 * Receives each uncaught exception that ExceptionHandler catches, before the earlier handler runs.
 */
package com.elladex.base.log;

/**
 * 未捕获异常的回调
 * 
 */
public interface HandleExceptionCallBack {

	void callback(Throwable ex);

}
