/*
 * Request body whose fields are set once in the constructor and have no getters; the userIds list
 * is stored as passed, so later changes by the caller show through.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Group member add request (im/im_addGroupsUser.do).
 */
public class WkSubmitAddGroupUserInfo {
	
	private int groupId;
	
	private List<String> userIds;
	
	private int userId;
	
	private int groupType;
	
	/**
	 * Parameter order differs from field order; mixing up the three int arguments still compiles.
	 */
	public WkSubmitAddGroupUserInfo(int userId, List<String> userIds, int groupId,
			int groupType) {
		super();
		this.groupId = groupId;
		this.userIds = userIds;
		this.userId = userId;
		this.groupType = groupType;
	}

}
