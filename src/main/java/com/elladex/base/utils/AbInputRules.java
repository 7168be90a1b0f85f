/*
 * Static regex checks for email and password-like text; a null email fails, and null makes both
 * negative checks true.
 */
package com.elladex.base.utils;

/**
 * 输入校验规则
 * 
 */
public class AbInputRules {

	public static boolean checkEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 不是至少6位的数字和字母时为true
	 */
	public static boolean notSixOrMoreLettersOrDigits(String str) {
		// For example "abc12" (five chars) and "abc12!" give true, while "abc123" gives false.
		return str == null || !str.matches("^[0-9A-Za-z]{6,}$");
	}

	/**
	 * 没有同时包含数字和字母时为true
	 */
	public static boolean lacksDigitOrLetter(String str) {
		// For example "abcdef" and "123456" give true, while "abc1" gives false.
		return str == null || !str.matches("^(?=.*[0-9])(?=.*[A-Za-z]).*$");
	}

}
