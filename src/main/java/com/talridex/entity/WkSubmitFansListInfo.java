/*
 * Combines a merchant id and a group id with page index and size; the constructor does no checks,
 * so zero or negative numbers reach the request unchanged.
 */
package com.talridex.entity;

/**
 * Fans list request (merchant/merchant_fansList.do).
 */
public class WkSubmitFansListInfo {
	
	private int merchantId;
	
	private int groupId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitFansListInfo(int merchantId, int groupId, int pageIndex,
			int pageSize) {
		super();
		this.merchantId = merchantId;
		this.groupId = groupId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
