/*
 * Three ids for moving one fan into a group, set only by the constructor and never changed
 * afterwards.
 */
package com.talridex.entity;

/**
 * Fans move request (merchant/merchant_updateFans.do).
 */
public class WkSubmitUpdateFansInfo {
	
	private int userId;
	
	private int fansId;
	
	private int groupId;
	
	public WkSubmitUpdateFansInfo(int userId, int fansId, int groupId) {
		super();
		this.userId = userId;
		this.fansId = fansId;
		this.groupId = groupId;
	}

}
