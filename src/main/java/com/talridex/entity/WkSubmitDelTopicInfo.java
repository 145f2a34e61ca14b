/*
 * Request body sending both userId and userInfoId along with discussId; all three are fixed at
 * construction.
 */
package com.talridex.entity;

/**
 * Discussion delete request (topic/topic_delete.do).
 */
public class WkSubmitDelTopicInfo {
	
	private int userId;
	
	private int userInfoId;
	
	private int discussId;
	
	public WkSubmitDelTopicInfo(int userId, int userInfoId, int discussId) {
		super();
		this.userId = userId;
		this.userInfoId = userInfoId;
		this.discussId = discussId;
	}

}
