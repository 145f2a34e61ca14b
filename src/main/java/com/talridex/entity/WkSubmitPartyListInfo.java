/*
 * Lists a merchant's parties for one user-info id, paged by index and size; the four int arguments
 * must be passed in the declared order.
 */
package com.talridex.entity;

/**
 * Party list request (merchant/merchant_partyList.do).
 */
public class WkSubmitPartyListInfo {
	
	private int merchantId;
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitPartyListInfo(int merchantId, int userInfoId, int pageIndex,
			int pageSize) {
		super();
		this.merchantId = merchantId;
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
