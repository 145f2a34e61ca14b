/*
 * Wraps the single user id needed by the authority list request.
 */
package com.talridex.entity;

/**
 * User authority list request (merchant/merchant_userAuthList.do).
 */
public class WkSubmitUserAuthListInfo {
	
	private int userId;
	
	public WkSubmitUserAuthListInfo(int userId) {
		super();
		this.userId = userId;
	}

}
