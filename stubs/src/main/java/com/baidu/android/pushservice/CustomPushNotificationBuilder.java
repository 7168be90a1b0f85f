/*
 * Stand-in for CustomPushNotificationBuilder of the Baidu push SDK (com.baidu.android.pushservice),
 * which no registry serves: the style of the service's notifications. The push stand-in shows no
 * notifications, so the style is accepted and not kept.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId,
			int textId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setLayoutDrawable(int drawableId) {
	}
}
