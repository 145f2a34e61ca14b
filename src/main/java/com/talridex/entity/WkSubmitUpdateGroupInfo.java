/*
 * Holds one group edit: the user, the group, its new name and its remark. The constructor stores
 * them unchecked, and nothing changes them later.
 */
package com.talridex.entity;

/**
 * Group update request.
 */
public class WkSubmitUpdateGroupInfo {
	
	private int userId;
	
	private int groupId;
	
	private String groupName;
	
	private String remark;
	
	public WkSubmitUpdateGroupInfo(int userId, int groupId, String groupName,
			String remark) {
		super();
		this.userId = userId;
		this.groupId = groupId;
		this.groupName = groupName;
		this.remark = remark;
	}

}
