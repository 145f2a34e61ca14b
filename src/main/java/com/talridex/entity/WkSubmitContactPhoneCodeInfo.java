/*
 * Request body with one field, the phone number, fixed at construction.
 */
package com.talridex.entity;

/**
 * Contact phone code request (merchant/merchant_contactPhoneCode.do).
 */
public class WkSubmitContactPhoneCodeInfo {
	
	private String phone;
	
	public WkSubmitContactPhoneCodeInfo(String phone) {
		super();
		this.phone = phone;
	}

}
