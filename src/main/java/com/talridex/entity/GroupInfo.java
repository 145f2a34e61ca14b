/*
 * Read-only group record exposing groupId, name and userType through getters, with no setters or
 * constructor.
 */
package com.talridex.entity;

/**
 * 群信息(群成员列表与建群的返回)
 */
public class GroupInfo {

	private int groupId;
	private String name;
	private int userType;

	public int getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public int getUserType() {
		return userType;
	}
}
