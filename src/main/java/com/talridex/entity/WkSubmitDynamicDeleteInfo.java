/*
 * Request body pairing userInfoId with shareId, both set once in the constructor.
 */
package com.talridex.entity;

/**
 * Friend dynamic delete request.
 */
public class WkSubmitDynamicDeleteInfo {
	
	private int userInfoId;
	
	private int shareId;
	
	public WkSubmitDynamicDeleteInfo(int userInfoId, int shareId) {
		super();
		this.userInfoId = userInfoId;
		this.shareId = shareId;
	}

}
