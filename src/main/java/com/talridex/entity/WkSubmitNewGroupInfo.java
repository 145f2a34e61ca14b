/*
 * Describes a group to create: the creator's user id, member ids, a name, a remark and a type.
 */
package com.talridex.entity;

import java.util.List;

/**
 * New group request.
 */
public class WkSubmitNewGroupInfo {
	
	private int userId;
	
	/**
	 * Member ids are strings here, while userId is an int; the caller's list is kept by reference,
	 * not copied.
	 */
	private List<String> userIds;
	
	private String groupName;
	
	private String remark;
	
	private int type;
	
	public WkSubmitNewGroupInfo(int userId, List<String> userIds, String groupName,
			String remark, int type) {
		super();
		this.userId = userId;
		this.userIds = userIds;
		this.groupName = groupName;
		this.remark = remark;
		this.type = type;
	}

}
