/*
 * Holds one member row of a group user list: user id, user-info id, nickname and avatar URL, all
 * read-only.
 */
package com.talridex.entity;

public class WkGroupUserListData {

	private String headUrl;
	private String nickname;
	private int userId;
	private int userInfoId;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}
}
