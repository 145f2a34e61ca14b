/*
 * Holds the three ints of one praise request, written only by the constructor. userType is stored
 * as given.
 */
package com.talridex.entity.v2;

/**
 * Topic praise request (topic/topic_praise.do).
 */
public class WkSubmitPraiseInfo {
	
	private int userInfoId;
	
	private int discussId;
	
	private int userType;
	
	public WkSubmitPraiseInfo(int userInfoId, int discussId, int userType) {
		super();
		this.userInfoId = userInfoId;
		this.discussId = discussId;
		this.userType = userType;
	}

}
