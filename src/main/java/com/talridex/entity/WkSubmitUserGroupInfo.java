/*
 * Wraps one user id for the group list request.
 */
package com.talridex.entity;

/**
 * Group list request.
 */
public class WkSubmitUserGroupInfo {
	
	private int userId;
	
	public WkSubmitUserGroupInfo(int userId) {
		super();
		this.userId = userId;
	}

}
