/*
 * Converts dp to pixels and reads the screen height, both from the context's display metrics.
 */
package com.elladex.base.utils;

import android.content.Context;

/**
 * 屏幕工具类
 * 
 */
public class AbScreenUtil {

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel, so 11dp at density 1.5 is 16.5
		// and becomes 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

}
