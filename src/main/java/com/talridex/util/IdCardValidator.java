/*
 * Checks an identity card number from an EditText in three steps: empty, then shape, then a
 * checksum for the 18-character form. It shows a specific toast on the first failure.
 */
package com.talridex.util;

import android.content.Context;
import android.widget.EditText;

import com.talridex.widget.DialogUtil;

import java.util.regex.Pattern;

/**
 * 身份证号码校验，不通过时自己提示
 */
public class IdCardValidator {

	/** 15 位全数字，或 18 位（末位可为 X） */
	private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/** 18 位号码前 17 位的加权因子与校验码 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 检查输入框中的身份证号码：为空或格式、校验位不对时提示并返回 false
	 */
	public static boolean validateId(Context context, EditText input) {
		String id = input.getText().toString().trim();
		if (id.length() == 0) {
			DialogUtil.showToast(context, "请输入身份证号码");
			return false;
		}
		if (!ID_NUMBER.matcher(id).matches()) {
			DialogUtil.showToast(context, "请输入15位或18位身份证号码");
			return false;
		}
		// 15-digit numbers pass on shape alone. For 18-character numbers, the first 17 characters,
		// which the pattern guarantees are digits, are weighted and summed, and the sum mod 11
		// indexes CHECK_CODES. If all 17 are 1, the sum is 100 and 100 % 11 = 1, so the last
		// character must be '0'. A lowercase x passes through toUpperCase.
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES[sum % 11]) {
				DialogUtil.showToast(context, "身份证号码不正确");
				return false;
			}
		}
		return true;
	}
}
