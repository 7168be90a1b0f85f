/*
 * Stand-in for ShareSDK of the ShareSDK framework (cn.sharesdk.framework), which no registry
 * serves. The share service needs no start or stop; getPlatform hands out the Platform of the
 * given name, whose share reports completion to its listener.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
