/*
 * Filters a merchant's opinion list by user id, merchant id and status, with page index and size;
 * all five are int, so a swapped constructor argument still compiles.
 */
package com.talridex.entity;

/**
 * Customer opinion list request (merchant/merchant_suggestList.do).
 */
public class WkSubmitMerchantSuggestListInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int pageIndex;
	
	private int pageSize;
	
	private int status;
	
	public WkSubmitMerchantSuggestListInfo(int userId, int merchantId,
			int pageIndex, int pageSize, int status) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.status = status;
	}

}
