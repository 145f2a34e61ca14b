/*
 * Carries a user id and a friend user id for an add-friend submission. The only constructor takes
 * both, so every instance gets both values set when it is built.
 */
package com.talridex.entity;

public class WkSubmitAddFriendInfo {
	
	private int userInfoId;
	
	private int friendUserInfoId;
	
	public WkSubmitAddFriendInfo(int userInfoId, int friendUserInfoId) {
		super();
		this.userInfoId = userInfoId;
		this.friendUserInfoId = friendUserInfoId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public int getFriendUserInfoId() {
		return friendUserInfoId;
	}

	public void setFriendUserInfoId(int friendUserInfoId) {
		this.friendUserInfoId = friendUserInfoId;
	}
	
	
}
