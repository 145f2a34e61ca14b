/*
 * Mutable list entry with getters and setters and no checks; every value is what the last setter
 * stored.
 */
package com.talridex.entity;

/**
 * 新朋友(通讯录好友)列表的一项
 */
public class NewFriendsData {

	/**
	 * An int with no range check; contactType also appears in IMNoticeMsg and IMOtherMsg with the
	 * same type.
	 */
	private int contactType;
	private String headUrl;
	private String message;
	private String name;
	/**
	 * Spelled nickname, unlike nickName in IMUser and IMGroupUser, so name-based mapping between
	 * them must use each spelling.
	 */
	private String nickname;
	private String phone;
	/**
	 * Two independent ids; the class never fills one from the other.
	 */
	private int userId;
	private int userInfoId;
	private int type;

	public int getContactType() {
		return contactType;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public void setType(int type) {
		this.type = type;
	}
}
