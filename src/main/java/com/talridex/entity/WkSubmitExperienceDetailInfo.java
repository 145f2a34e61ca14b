/*
 * Carries an experience id, the publisher's and requester's user-info ids and a device id, all
 * fixed at construction since the class has no setters.
 */
package com.talridex.entity;

/**
 * Experience detail request.
 */
public class WkSubmitExperienceDetailInfo {
	
	private int experienceId;
	
	private int publisherUserInfoId;
	
	private int userInfoId;
	
	private String deviceId;
	
	public WkSubmitExperienceDetailInfo(int experienceId, int publisherUserInfoId,
			int userInfoId, String deviceId) {
		super();
		this.experienceId = experienceId;
		this.publisherUserInfoId = publisherUserInfoId;
		this.userInfoId = userInfoId;
		this.deviceId = deviceId;
	}

}
