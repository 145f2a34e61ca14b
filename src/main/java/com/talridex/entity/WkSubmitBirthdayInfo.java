/*
 * Request body; birthday is a String passed through unchanged, with no format check here.
 */
package com.talridex.entity;

/**
 * Birthday update request (user/user_updateBirthday.do).
 */
public class WkSubmitBirthdayInfo {
	
	private int userInfoId;
	
	private String birthday;
	
	public WkSubmitBirthdayInfo(int userInfoId, String birthday) {
		super();
		this.userInfoId = userInfoId;
		this.birthday = birthday;
	}

}
