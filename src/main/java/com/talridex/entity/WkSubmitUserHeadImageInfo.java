/*
 * Pairs a user info id with the new head image string, set once in the constructor.
 */
package com.talridex.entity;

/**
 * Head image update request.
 */
public class WkSubmitUserHeadImageInfo {
	
	private int userInfoId;
	
	private String headImage;
	
	public WkSubmitUserHeadImageInfo(int userInfoId, String headImage) {
		super();
		this.userInfoId = userInfoId;
		this.headImage = headImage;
	}

}
