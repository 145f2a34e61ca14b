/*
 * Combines a user id and a merchant id with page index and size; all four are int, so the argument
 * order must be kept.
 */
package com.talridex.entity;

/**
 * Merchant photo list request (merchant/merchant_photoList.do).
 */
public class WkSubmitPhotoListInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitPhotoListInfo(int userId, int merchantId, int pageIndex,
			int pageSize) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
