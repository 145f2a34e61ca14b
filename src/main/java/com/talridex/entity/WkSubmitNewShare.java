/*
 * Pairs userInfoId with userId; both are int, so the constructor's argument order must be kept.
 */
package com.talridex.entity;

/**
 * Share list request of one user.
 */
public class WkSubmitNewShare {
	
	private int userInfoId;
	
	private int userId;
	
	public WkSubmitNewShare(int userInfoId, int userId) {
		super();
		this.userInfoId = userInfoId;
		this.userId = userId;
	}

}
