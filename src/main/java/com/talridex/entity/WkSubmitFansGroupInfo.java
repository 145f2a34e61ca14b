/*
 * Wraps a single merchant id, set once by the constructor and never changed afterwards.
 */
package com.talridex.entity;

/**
 * Fans group request (merchant/merchant_fansGroup.do).
 */
public class WkSubmitFansGroupInfo {
	
	private int merchantId;
	
	public WkSubmitFansGroupInfo(int merchantId) {
		super();
		this.merchantId = merchantId;
	}

}
