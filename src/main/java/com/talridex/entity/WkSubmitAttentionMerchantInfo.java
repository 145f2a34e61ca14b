/*
 * Paged request body: pageIndex and pageSize are passed through as given, with no bounds check.
 */
package com.talridex.entity;

/**
 * Followed merchant list request (merchant/merchant_attentionMerchantList.do).
 */
public class WkSubmitAttentionMerchantInfo {
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitAttentionMerchantInfo(int userInfoId, int pageIndex,
			int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
