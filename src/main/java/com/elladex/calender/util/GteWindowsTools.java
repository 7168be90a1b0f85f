package com.elladex.calender.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class GteWindowsTools {

	/**
	 * Width of the screen in pixels.
	 */
	public static int getWindowsWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
