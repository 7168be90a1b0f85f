/*
 * Stand-in for UIHandler of the ShareSDK framework (cn.sharesdk.framework.utils), which no
 * registry serves: hands a message to a Handler.Callback on the main thread.
 */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static void sendMessage(Message msg, Handler.Callback callback) {
		new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
