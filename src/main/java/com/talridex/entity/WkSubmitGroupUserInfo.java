/*
 * Wraps one group id, stored by the constructor and never changed afterwards.
 */
package com.talridex.entity;

/**
 * Group member request (im/im_groupUser.do).
 */
public class WkSubmitGroupUserInfo {
	
	private int groupId;
	
	public WkSubmitGroupUserInfo(int groupId) {
		super();
		this.groupId = groupId;
	}

}
