/*
 * Looks up the class whose full name is the given class's name plus "_", and falls back to the
 * given class when that lookup fails.
 */
package com.elladex.base.utils;

/**
 * 获取AndroidAnnotations生成的子类（类名后加"_"）
 * 
 */
public class AbInnerUtil {

	@SuppressWarnings("rawtypes")
	public static Class<?> parse(Class clazz) {
		try {
			return Class.forName(clazz.getName() + "_");
		} catch (ClassNotFoundException e) {
			return clazz;
		}
	}

}
