/*
 * Pairs a device token string with a user id, both fixed at construction.
 */
package com.talridex.entity;

/**
 * Device token request (im/im_saveDeviceToken.do).
 */
public class WkSubmitSaveDeviceTokenInfo {
	
	private String deviceToken;
	
	private int userId;
	
	public WkSubmitSaveDeviceTokenInfo(String deviceToken, int userId) {
		super();
		this.deviceToken = deviceToken;
		this.userId = userId;
	}

}
