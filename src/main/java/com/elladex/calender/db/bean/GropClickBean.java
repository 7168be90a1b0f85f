/*
 * Holds a clicked View together with an int position and a view id, each written and read through
 * plain accessors; toString prints all three, using the View's own toString.
 */
package com.elladex.calender.db.bean;

import android.view.View;

public class GropClickBean {
	private View v;
	private int gPosition;
	private int viewId;

	public View getV() {
		return v;
	}

	public void setV(View v) {
		this.v = v;
	}

	public int getgPosition() {
		return gPosition;
	}

	public void setgPosition(int gPosition) {
		this.gPosition = gPosition;
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	@Override
	public String toString() {
		return "GropClickBean [v=" + v + ", gPosition=" + gPosition
				+ ", viewId=" + viewId + "]";
	}
}
