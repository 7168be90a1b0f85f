/*
 * Stand-in for ResponseInfo of xUtils 2.x (com.lidroid.xutils.http), which no registry serves: the
 * result of a finished request, for a download the file written.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
