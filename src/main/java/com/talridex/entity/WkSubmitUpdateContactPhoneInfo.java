/*
 * Holds the new phone number, the code and the merchant id, all fixed at construction.
 */
package com.talridex.entity;

/**
 * Merchant contact phone update request (merchant/merchant_updateContactPhone.do).
 */
public class WkSubmitUpdateContactPhoneInfo {
	
	private String phone;
	
	private String code;
	
	private int merchantId;
	
	public WkSubmitUpdateContactPhoneInfo(String phone, String code,
			int merchantId) {
		super();
		this.phone = phone;
		this.code = code;
		this.merchantId = merchantId;
	}

}
