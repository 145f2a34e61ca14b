/*
 * Names one opinion by merchantSuggestId and pages its replies by index and size; the three int
 * values are fixed at construction.
 */
package com.talridex.entity;

/**
 * Customer opinion reply list request (merchant/merchant_suggestReplyList.do).
 */
public class WkSubmitMerchantSuggestReplyListInfo {
	
	private int merchantSuggestId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitMerchantSuggestReplyListInfo(int merchantSuggestId,
			int pageIndex, int pageSize) {
		super();
		this.merchantSuggestId = merchantSuggestId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
