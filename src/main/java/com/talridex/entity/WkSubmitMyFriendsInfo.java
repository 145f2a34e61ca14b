/*
 * Wraps one user-info id, fixed at construction with no setter to change it.
 */
package com.talridex.entity;

/**
 * Friend list request (im/im_myFriends.do).
 */
public class WkSubmitMyFriendsInfo {
	
	private int userInfoId;
	
	public WkSubmitMyFriendsInfo(int userInfoId) {
		super();
		this.userInfoId = userInfoId;
	}

}
