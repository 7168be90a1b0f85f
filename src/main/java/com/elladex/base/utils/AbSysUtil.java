/*
 * Reads this app's own version name and version code from the package manager, returning "" for
 * either when the package info cannot be found.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 系统信息工具类
 * 
 */
public class AbSysUtil {

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static String getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// The int code is turned into text so both getters return String, with "" marking a failed
		// lookup.
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 asks for the basic package record only; a NameNotFoundException becomes
			// null, which both callers turn into "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
