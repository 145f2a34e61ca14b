/*
 * Request body naming userId, merchantId and fansId; the three ints sit in a row, so argument
 * order matters.
 */
package com.talridex.entity;

/**
 * Fans delete request (merchant/merchant_deleteFans.do).
 */
public class WkSubmitDeleteFansInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int fansId;
	
	public WkSubmitDeleteFansInfo(int userId, int merchantId, int fansId) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.fansId = fansId;
	}

}
