/*
 * Holds a user id, a merchant id and the new fans group name, all fixed at construction.
 */
package com.talridex.entity;

/**
 * Fans group save request (merchant/merchant_saveGroup.do).
 */
public class WkSubmitSaveGroupInfo {
	
	private int userId;
	
	private int merchantId;
	
	private String groupName;
	
	public WkSubmitSaveGroupInfo(int userId, int merchantId, String groupName) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.groupName = groupName;
	}

}
