/*
 * Stand-in for HttpException of xUtils 2.x (com.lidroid.xutils.exception), which no registry
 * serves: why a request failed.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
