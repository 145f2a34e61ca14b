/*
 * Two kinds of input check. Pure predicates test email format and signature byte length. EditText
 * checks show a toast through DialogUtil and return false on the first failure. The phone and ID
 * checks leave the actual rule to CommonUtils and IdCardValidator.
 */
package com.talridex.util;

import android.content.Context;
import android.widget.EditText;

import com.talridex.widget.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 * 邮箱、签名长度，以及带提示的输入框检查（手机号码、必填、身份证）
 */
public class EmailValidator {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/** 签名的最大字节数（UTF-8） */
	private static final int MAX_SIGNATURE_BYTES = 128;

	/**
	 * 邮箱格式
	 */
	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * 签名超过 128 个字节
	 */
	public static boolean isTooLong(String text) {
		if (text == null) {
			return false;
		}
		try {
			// Counts UTF-8 bytes, not characters. A common Chinese character takes 3 bytes, so 43
			// of them make 129 bytes and are too long, while 128 ASCII letters are not.
			return text.getBytes("UTF-8").length > MAX_SIGNATURE_BYTES;
		} catch (UnsupportedEncodingException e) {
			return text.length() > MAX_SIGNATURE_BYTES;
		}
	}

	/**
	 * 输入框中的手机号码，不对时提示
	 */
	public static boolean checkPhone(EditText input) {
		String phone = input.getText().toString().trim();
		// An empty field gets a different message from a malformed number.
		if (phone.length() == 0) {
			DialogUtil.showToast(input.getContext(), "请输入手机号码");
			return false;
		}
		if (!CommonUtils.isMobileNumber(phone)) {
			DialogUtil.showToast(input.getContext(), "请输入11位正确的手机号码");
			return false;
		}
		return true;
	}

	/**
	 * 必填的输入框，为空时提示 message（message 为空时用输入框的提示文字）
	 */
	public static boolean checkInput(EditText input, String message) {
		if (input.getText().toString().trim().length() > 0) {
			return true;
		}
		if (StringUtil.isEmpty(message)) {
			// A message from the caller wins; otherwise the field's hint is used, and the fixed
			// text only when there is no hint.
			message = input.getHint() != null ? input.getHint().toString() : "输入不能为空";
		}
		DialogUtil.showToast(input.getContext(), message);
		return false;
	}

	// ---------------------------------------------------------------- 同义名

	public static boolean isValid(String email) { return isValidEmail(email); }
	public static boolean isValidPhone(EditText input) { return checkPhone(input); }
	public static boolean isValidInput(EditText input, String message) { return checkInput(input, message); }
	public static boolean checkIdCode(Context context, EditText input) { return IdCardValidator.validateId(context, input); }
}
