/*
 * Mutable record of one saved item, filled field by field through setters with no checks or
 * derived values.
 */
package com.talridex.entity;

/**
 * 收藏
 */
public class MyCollect {

	private String content;
	/**
	 * Text, not a time value.
	 */
	private String createTime;
	/**
	 * An int with no range check; any value is stored.
	 */
	private int flag;
	private String title;
	/**
	 * type, typeId and the type-prefixed image, URL and user fields sit side by side; the class
	 * does not tie them together, so a caller decides which ones a given type uses.
	 */
	private int type;
	private String typeHeadImage;
	private int typeId;
	private String typeImage;
	private String typeUrl;
	/**
	 * Spelled with a capital ID, unlike userInfoId elsewhere, so its accessors are
	 * getTypeUserInfoID and setTypeUserInfoID.
	 */
	private int typeUserInfoID;
	private String userName;
	private int userType;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeHeadImage() {
		return typeHeadImage;
	}

	public void setTypeHeadImage(String typeHeadImage) {
		this.typeHeadImage = typeHeadImage;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(String typeImage) {
		this.typeImage = typeImage;
	}

	public String getTypeUrl() {
		return typeUrl;
	}

	public void setTypeUrl(String typeUrl) {
		this.typeUrl = typeUrl;
	}

	public int getTypeUserInfoID() {
		return typeUserInfoID;
	}

	public void setTypeUserInfoID(int typeUserInfoID) {
		this.typeUserInfoID = typeUserInfoID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
