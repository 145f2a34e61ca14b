/*
 * Pairs a user-info id with a sex code, stored as an unchecked int.
 */
package com.talridex.entity;

/**
 * Gender update request (user/user_updateSex.do).
 */
public class WkSubmitSexInfo {
	
	private int userInfoId;
	
	private int sex;
	
	public WkSubmitSexInfo(int userInfoId, int sex) {
		super();
		this.userInfoId = userInfoId;
		this.sex = sex;
	}

}
