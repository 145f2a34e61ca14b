/*
 * Request body pairing userInfoId and discussId, both set once in the constructor.
 */
package com.talridex.entity;

/**
 * Discussion collect delete request (topic/topic_delCollect.do).
 */
public class WkSubmitDelCollectInfo {
	
	private int userInfoId;
	
	private int discussId;
	
	public WkSubmitDelCollectInfo(int userInfoId, int discussId) {
		super();
		this.userInfoId = userInfoId;
		this.discussId = discussId;
	}

}
