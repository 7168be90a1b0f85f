/*
 * Stand-in for ActionItem of NewQuickAction (net.londatiga.android), which no registry serves: one
 * entry of a QuickAction popup, with its id, title and optional icon.
 */
package net.londatiga.android;

import android.graphics.drawable.Drawable;

public class ActionItem {

	final int actionId;
	final String title;
	final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}
}
