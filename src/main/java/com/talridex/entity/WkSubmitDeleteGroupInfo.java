/*
 * Request body naming userId, merchantId and groupId; the three ints can be swapped without a
 * compile error.
 */
package com.talridex.entity;

/**
 * Fans group delete request (merchant/merchant_deleteGroup.do).
 */
public class WkSubmitDeleteGroupInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int groupId;
	
	public WkSubmitDeleteGroupInfo(int userId, int merchantId, int groupId) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.groupId = groupId;
	}

}
