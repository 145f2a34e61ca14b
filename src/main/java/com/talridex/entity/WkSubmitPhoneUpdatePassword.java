/*
 * Holds a phone number, a new password and a verification code; all three are strings, so the
 * constructor's argument order must be kept.
 */
package com.talridex.entity;

/**
 * Password reset by phone verification code.
 */
public class WkSubmitPhoneUpdatePassword {
	
	private String phone;
	
	private String newPassword;
	
	private String authCode;
	
	public WkSubmitPhoneUpdatePassword(String phone, String newPassword,
			String authCode) {
		super();
		this.phone = phone;
		this.newPassword = newPassword;
		this.authCode = authCode;
	}

}
