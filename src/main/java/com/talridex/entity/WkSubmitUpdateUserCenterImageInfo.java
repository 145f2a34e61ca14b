/*
 * Carries a user info id with the previous and the new background image values. The constructor,
 * the only code that writes them, stores both strings unchecked.
 */
package com.talridex.entity;

/**
 * User background update request (user/user_updateUserCenterImage.do).
 */
public class WkSubmitUpdateUserCenterImageInfo {
	
	private int userInfoId;
	
	private String oldBackgroundImage;
	
	private String backgroundImage;
	
	public WkSubmitUpdateUserCenterImageInfo(int userInfoId,
			String oldBackgroundImage, String backgroundImage) {
		super();
		this.userInfoId = userInfoId;
		this.oldBackgroundImage = oldBackgroundImage;
		this.backgroundImage = backgroundImage;
	}

}
