/*
 * Request body pairing userInfoId with discussId, both set once in the constructor.
 */
package com.talridex.entity;

/**
 * Discussion detail request (topic/topic_discussDetail.do).
 */
public class WkSubmitDiscussDetailInfo {
	
	private int userInfoId;
	
	private int discussId;
	
	public WkSubmitDiscussDetailInfo(int userInfoId, int discussId) {
		super();
		this.userInfoId = userInfoId;
		this.discussId = discussId;
	}

}
