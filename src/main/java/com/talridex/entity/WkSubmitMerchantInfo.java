/*
 * Wraps one merchant id, set by the constructor and never changed afterwards.
 */
package com.talridex.entity;

/**
 * Merchant info request (merchant/merchant_authInfo.do).
 */
public class WkSubmitMerchantInfo {
	
	private int merchantId;
	
	public WkSubmitMerchantInfo(int merchantId) {
		super();
		this.merchantId = merchantId;
	}

}
