/*
 * Links a merchant id to the user-info id of the user making the follow, both set once in the
 * constructor.
 */
package com.talridex.entity;

/**
 * Merchant follow request (merchant/merchant_attention.do).
 */
public class WkSubmitMerchantAttentionInfo {
	
	private int merchantId;
	
	private int userInfoId;
	
	public WkSubmitMerchantAttentionInfo(int merchantId, int userInfoId) {
		super();
		this.merchantId = merchantId;
		this.userInfoId = userInfoId;
	}

}
