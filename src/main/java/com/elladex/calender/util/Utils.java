/*
 * Reads one string from the app's own manifest meta-data and stores a boolean bind flag under
 * bind_flag through SharedXmlUtil.
 */
package com.elladex.calender.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elladex.base.utils.SharedXmlUtil;

/**
 * 推送相关工具：读取manifest中的meta-data，记录推送绑定状态
 */
public class Utils {

	/**
	 * 读取application下meta-data的值
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Gives null both when there is no meta-data bundle and when the key is absent;
			// Bundle.getString also returns null for a value that is not a string.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup gives the same null as a missing key, so callers cannot tell
			// the two apart.
			return null;
		}
	}

	/**
	 * 记录是否已绑定推送服务
	 */
	public static void setBind(Context context, boolean flag) {
		new SharedXmlUtil(context).write("bind_flag", flag);
	}

}
