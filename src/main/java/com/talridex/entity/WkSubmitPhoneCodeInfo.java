/*
 * Pairs a phone number with a type code; both are stored unchecked at construction.
 */
package com.talridex.entity;

/**
 * Request for a phone verification code (user/user_getPhoneCode.do).
 */
public class WkSubmitPhoneCodeInfo {
	
	private String phone;
	
	private int type;
	
	public WkSubmitPhoneCodeInfo(String phone, int type) {
		super();
		this.phone = phone;
		this.type = type;
	}

}
