/*
 * Mutable group-member row that links a member to a group through groupId and carries four
 * separate identifiers: id, userId, userInfoId and userJid.
 */
package com.talridex.entity;

/**
 * 群成员, 存于群成员表
 */
public class IMGroupUser {

	private int groupId;
	private String headUrl;
	/**
	 * A key distinct from userId and userInfoId; the class never derives one from another, so each
	 * must be set on its own.
	 */
	private int id;
	private String name;
	/**
	 * Kept beside name; the class does not choose which one to show.
	 */
	private String nickName;
	private int userId;
	private int userInfoId;
	private String userJid;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getUserJid() {
		return userJid;
	}

	public void setUserJid(String userJid) {
		this.userJid = userJid;
	}
}
