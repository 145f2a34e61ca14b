/*
 * Request body; unlike the add request, groupId comes first, and userIds is the caller's list
 * stored without copying.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Group member delete request.
 */
public class WkSubmitDeleteGroupUserInfo {
	
	private int groupId;
	
	private List<String> userIds;
	
	private int userId;
	
	public WkSubmitDeleteGroupUserInfo(int groupId, List<String> userIds,
			int userId) {
		super();
		this.groupId = groupId;
		this.userIds = userIds;
		this.userId = userId;
	}

}
