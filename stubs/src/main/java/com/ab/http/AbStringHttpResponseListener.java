/*
 * Stand-in for AndBase's com.ab.http.AbStringHttpResponseListener (AndBase is served by no
 * registry): a listener that gets the reply body as text, written from the project's callers.
 */
package com.ab.http;

public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	public void onSuccess(int statusCode, String content) {
	}
}
