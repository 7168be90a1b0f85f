/*
 * Provides a null-or-empty string check and a lookup of the saved user token.
 */
package com.elladex.base.utils;

import android.content.Context;

/**
 * 字符串工具类
 * 
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		// Whitespace-only text such as " " does not count as empty here.
		return str == null || str.length() == 0;
	}

	/**
	 * 获取登录后保存的用户token
	 */
	public static String getUserToken(Context context) {
		// Reads the "userToken" key from the "calender_config" preferences through SharedXmlUtil,
		// and returns null when nothing was saved.
		return new SharedXmlUtil(context).read("userToken", null);
	}

}
