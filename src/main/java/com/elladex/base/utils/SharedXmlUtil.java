/*
 * Reads and writes string, boolean and int values in the private preferences file
 * "calender_config". Each instance opens that same file, so a value written through one instance
 * can be read through any other, such as the "userToken" read in StringUtils.
 */
package com.elladex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具类
 * 
 */
public class SharedXmlUtil {

	private static final String XML_NAME = "calender_config";
	private SharedPreferences mPreferences;

	public SharedXmlUtil(Context context) {
		mPreferences = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
	}

	public void write(String key, String value) {
		// commit writes synchronously and its success result is ignored; each write opens its own
		// editor, so several writes mean several commits.
		mPreferences.edit().putString(key, value).commit();
	}

	public void write(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void write(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public String read(String key, String defValue) {
		// Reading a key that was stored with a different type throws ClassCastException instead of
		// returning the default.
		return mPreferences.getString(key, defValue);
	}

	public boolean read(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public int read(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void delete(String key) {
		mPreferences.edit().remove(key).commit();
	}

}
