/*
 * Identifies whose feedback to list by both a user info id and a device id.
 */
package com.talridex.entity;

/**
 * Feedback list request (other/other_userSuggestList.do).
 */
public class WkSubmitUserSuggestList {
	
	private int userInfoId;
	
	private String deviceId;
	
	public WkSubmitUserSuggestList(int userInfoId, String deviceId) {
		super();
		this.userInfoId = userInfoId;
		this.deviceId = deviceId;
	}

}
