/*
 * Holds only a page index and page size for paging a list, fixed at construction.
 */
package com.talridex.entity;

/**
 * Merchant background list request (merchant/merchant_backgroundImage.do).
 */
public class WkSubmitMerchantCenterImageInfo {
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitMerchantCenterImageInfo(int pageIndex, int pageSize) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
