/*
 * Pairs a merchant id with one contacts string, and the constructor is the only code that writes
 * both fields.
 */
package com.talridex.entity;

/**
 * Merchant contact update request (merchant/merchant_updateContact.do).
 */
public class WkSubmitUpdateMerchantContact {
	
	private int merchantId;
	
	private String contacts;
	
	public WkSubmitUpdateMerchantContact(int merchantId, String contacts) {
		super();
		this.merchantId = merchantId;
		this.contacts = contacts;
	}

}
