/*
 * Stand-in for AndBase's com.ab.http.AbHttpResponseListener (AndBase is served by no registry):
 * the callbacks AbHttpUtil makes on the main looper, written from the project's callers.
 */
package com.ab.http;

public abstract class AbHttpResponseListener {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onFailure(int statusCode, String content, Throwable error) {
	}

	public void onProgress(int bytesWritten, int totalSize) {
	}

	public void onRetry() {
	}
}
