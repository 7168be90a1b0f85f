/*
 * Converts pixels to dp using the context's display density, rounding to the nearest whole dp.
 */
package com.elladex.base.utils;

import android.content.Context;

/**
 * 像素与dip转换
 * 
 */
public class DensityUtil {

	public static int px2dip(Context context, int px) {
		// For example, 100px at density 3.0 is 33.3, and adding 0.5 gives 33.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
