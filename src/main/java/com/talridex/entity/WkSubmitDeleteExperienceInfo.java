/*
 * Request body with experienceId, type and userInfoId; the constructor arguments follow field
 * order.
 */
package com.talridex.entity;

/**
 * Experience delete request.
 */
public class WkSubmitDeleteExperienceInfo {
	
	private int experienceId;
	
	private int type;
	
	private int userInfoId;
	
	public WkSubmitDeleteExperienceInfo(int experienceId, int type,
			int userInfoId) {
		super();
		this.experienceId = experienceId;
		this.type = type;
		this.userInfoId = userInfoId;
	}

}
