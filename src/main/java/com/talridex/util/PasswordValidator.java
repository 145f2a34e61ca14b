/*
 * Runs format checks with precompiled regular expressions; null input always fails.
 */
package com.talridex.util;

import java.util.regex.Pattern;

/**
 * 密码与营业执照号的格式检查（手机号码用 CommonUtils.isMobileNumber）
 */
public class PasswordValidator {

	/** 6-32 位可见 ASCII 字符，不含空格与中文 */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,32}$");

	/** 15 位数字 */
	private static final Pattern LICENSE_ID = Pattern.compile("^\\d{15}$");

	/**
	 * 密码为 6-32 位，不能含非法字符
	 */
	public static boolean isValidPassword(String password) {
		// The password is not trimmed, so a leading or trailing space falls outside 0x21–0x7E and
		// makes it invalid.
		return password != null && PASSWORD.matcher(password).matches();
	}

	/**
	 * 营业执照号为 15 位数字
	 */
	public static boolean isValidLicenseId(String licenseId) {
		// Unlike the password, the license number is trimmed first, so " 123456789012345 " passes.
		return licenseId != null && LICENSE_ID.matcher(licenseId.trim()).matches();
	}

	// ---------------------------------------------------------------- 同义名

	public static boolean isValid(String password) { return isValidPassword(password); }
}
