/*
 * Carries four separate ids, stored by the constructor in the order loginId, userId, empUserId,
 * userInfoId; all four are int, so callers must keep this order because a swap still compiles.
 */
package com.talridex.entity;

/**
 * Merchant basic info request (merchant/merchant_basicInfo.do), made by the logged-in user
 * (loginId).
 */
public class WkSubmitMerchantBasicInfo {
	
	private int loginId;
	
	private int userId;
	
	private int empUserId;
	
	private int userInfoId;
	
	public WkSubmitMerchantBasicInfo(int loginId, int userId, int empUserId,
			int userInfoId) {
		super();
		this.loginId = loginId;
		this.userId = userId;
		this.empUserId = empUserId;
		this.userInfoId = userInfoId;
	}

}
