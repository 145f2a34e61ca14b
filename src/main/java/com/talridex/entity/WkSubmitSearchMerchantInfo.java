/*
 * Holds the searching user-info id with page index and size; it carries no keyword.
 */
package com.talridex.entity;

/**
 * Merchant search request (merchant/merchant_searchMerchant.do).
 */
public class WkSubmitSearchMerchantInfo {
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitSearchMerchantInfo(int userInfoId, int pageIndex, int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
