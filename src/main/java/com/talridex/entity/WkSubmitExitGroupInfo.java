/*
 * Request body holding groupId and userId, set once in the constructor.
 */
package com.talridex.entity;

/**
 * Group exit request.
 */
public class WkSubmitExitGroupInfo {
	
	private int groupId;
	
	private int userId;
	
	public WkSubmitExitGroupInfo(int groupId, int userId) {
		super();
		this.groupId = groupId;
		this.userId = userId;
	}

}
