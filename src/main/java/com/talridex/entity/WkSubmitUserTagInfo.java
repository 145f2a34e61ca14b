/*
 * Pairs a user info id with the tag ids to set. tagIds is stored by reference and is not checked.
 */
package com.talridex.entity;

import java.util.List;

/**
 * User tag update request (user/user_updateUserTag.do).
 */
public class WkSubmitUserTagInfo {
	
	private int userInfoId;
	
	private List<Integer> tagIds;
	
	public WkSubmitUserTagInfo(int userInfoId, List<Integer> tagIds) {
		super();
		this.userInfoId = userInfoId;
		this.tagIds = tagIds;
	}

}
