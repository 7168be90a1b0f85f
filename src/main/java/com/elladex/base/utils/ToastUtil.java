/*
 * Shows a toast from text or a string resource; the short and long helpers pass Toast.LENGTH_SHORT
 * or Toast.LENGTH_LONG to the two show overloads.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具类
 * 
 */
public class ToastUtil {

	public static void show(Context context, String text, int duration) {
		// duration is passed straight to Toast.makeText, so it should be one of the Toast length
		// constants.
		Toast.makeText(context, text, duration).show();
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void shortShow(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void shortShow(Context context, int resId) {
		show(context, resId, Toast.LENGTH_SHORT);
	}

	public static void longShow(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void longShow(Context context, int resId) {
		show(context, resId, Toast.LENGTH_LONG);
	}

}
