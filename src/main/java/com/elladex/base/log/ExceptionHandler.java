/*
 * Process-wide uncaught exception handler that logs the failure, passes it to an optional
 * HandleExceptionCallBack, and then hands it on to the handler that was installed before it.
 * getInstanceMyExceptionHandler returns the lazily created singleton, and
 * setUnCatchableAcceptListioner must be called to install it.
 */
package com.elladex.base.log;

import android.content.Context;

import com.elladex.base.utils.LogUtil;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 全局未捕获异常处理：记录日志，回调给应用，再交给系统原来的处理者
 * 
 */
public class ExceptionHandler implements UncaughtExceptionHandler {

	private static final String TAG = ExceptionHandler.class.getSimpleName();
	private static final boolean debug = true;
	private static ExceptionHandler mInstance;

	private UncaughtExceptionHandler mDefaultHandler;
	private HandleExceptionCallBack mCallBack;

	private ExceptionHandler() {
	}

	public static synchronized ExceptionHandler getInstanceMyExceptionHandler(Context context) {
		if (mInstance == null) {
			mInstance = new ExceptionHandler();
		}
		return mInstance;
	}

	/**
	 * 安装为默认的未捕获异常处理者；context实现了HandleExceptionCallBack时会收到回调
	 */
	public void setUnCatchableAcceptListioner(Context context) {
		if (context instanceof HandleExceptionCallBack) {
			mCallBack = (HandleExceptionCallBack) context;
		}
		// The identity check keeps a second call from saving this handler as its own predecessor,
		// which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.e(debug, TAG, "【ExceptionHandler.uncaughtException()】【thread=" + thread.getName() + ",ex=" + ex + "】");
		if (mCallBack != null) {
			mCallBack.callback(ex);
		}
		// Handing the exception on keeps the earlier handler's behaviour, such as the platform's
		// crash handling.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

}
