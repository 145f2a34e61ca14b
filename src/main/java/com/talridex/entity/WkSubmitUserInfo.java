/*
 * Carries two separate ids, userInfoId and userId, in that constructor order.
 */
package com.talridex.entity;

/**
 * User info request (user/user_userInfo.do).
 */
public class WkSubmitUserInfo {
	
	private int userInfoId;
	
	private int userId;
	
	public WkSubmitUserInfo(int userInfoId, int userId) {
		super();
		this.userInfoId = userInfoId;
		this.userId = userId;
	}

}
