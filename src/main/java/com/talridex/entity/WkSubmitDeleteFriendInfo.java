/*
 * Request body; the constructor takes userInfoId first, then userId.
 */
package com.talridex.entity;

/**
 * Friend delete request (im/im_deleteFriend.do).
 */
public class WkSubmitDeleteFriendInfo {
	
	private int userInfoId;
	
	private int userId;
	
	public WkSubmitDeleteFriendInfo(int userInfoId, int userId) {
		super();
		this.userInfoId = userInfoId;
		this.userId = userId;
	}

}
