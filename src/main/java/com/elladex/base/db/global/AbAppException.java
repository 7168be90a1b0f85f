package com.elladex.base.db.global;

/**
 * 应用异常：网络请求失败时交给处理者的异常
 * 
 */
public class AbAppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AbAppException(String message) {
		super(message);
	}

	public AbAppException(Exception e) {
		super(e.getMessage(), e);
	}

}
