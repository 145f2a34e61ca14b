/*
 * Holds the user-info id with the old and new passwords; both strings are stored as given, with no
 * check that they differ.
 */
package com.talridex.entity;

/**
 * Password change request.
 */
public class WkSubmitPasswordInfo {
	
	private int userInfoId;
	
	private String oldPassword;
	
	private String newPassword;
	
	public WkSubmitPasswordInfo(int userInfoId, String oldPassword,
			String newPassword) {
		super();
		this.userInfoId = userInfoId;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

}
