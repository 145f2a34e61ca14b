/*
 * Combines a user id and a merchant id with page index and size; all four are int, so a swapped
 * argument compiles unnoticed.
 */
package com.talridex.entity;

/**
 * Notice list request (merchant/merchant_notifyList.do).
 */
public class WkSubmitNotifyListInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitNotifyListInfo(int userId, int merchantId, int pageIndex,
			int pageSize) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
