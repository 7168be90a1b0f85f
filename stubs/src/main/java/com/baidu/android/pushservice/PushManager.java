/*
 * Stand-in for PushManager of the Baidu push SDK (com.baidu.android.pushservice), which no
 * registry serves. startWork answers as the push service does: with a bind result broadcast to the
 * app's package (FrontiaPushMessageReceiver.ACTION_RECEIVE, extras listed there), error code 0 and
 * an app id, user id and channel id made on the first call and kept for the install in the shared
 * preferences "baidu_push_standin". The stand-in shows no notifications, so a notification builder
 * is accepted and not used.
 */
package com.baidu.android.pushservice;

import static com.baidu.frontia.api.FrontiaPushMessageReceiver.ACTION_RECEIVE;
import static com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_APP_ID;
import static com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID;
import static com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_ERROR_CODE;
import static com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_REQUEST_ID;
import static com.baidu.frontia.api.FrontiaPushMessageReceiver.EXTRA_USER_ID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;
import java.util.UUID;

public class PushManager {

	private static final String PREFS = "baidu_push_standin";

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains(EXTRA_CHANNEL_ID)) {
			Random random = new Random();
			prefs.edit().putString(EXTRA_APP_ID, String.valueOf(random.nextInt(10000000)))
					.putString(EXTRA_USER_ID, String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.putString(EXTRA_CHANNEL_ID, String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.commit();
		}
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(EXTRA_ERROR_CODE, 0)
				.putExtra(EXTRA_APP_ID, prefs.getString(EXTRA_APP_ID, null))
				.putExtra(EXTRA_USER_ID, prefs.getString(EXTRA_USER_ID, null))
				.putExtra(EXTRA_CHANNEL_ID, prefs.getString(EXTRA_CHANNEL_ID, null))
				.putExtra(EXTRA_REQUEST_ID, UUID.randomUUID().toString()));
	}

	public static void setNotificationBuilder(Context context, int notificationBuilderId,
			CustomPushNotificationBuilder notificationBuilder) {
	}
}
