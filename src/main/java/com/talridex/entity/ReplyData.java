/*
 * Holds one reply: its text, a creation time, a head image and two user id-and-name pairs
 * (userInfoId with userName, and replyUserInfoId with replyUserName), each read and written
 * directly with no checks.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes copies serialized earlier fail to read back with InvalidClassException.
 */
@SuppressWarnings("serial")
public class ReplyData implements Serializable {

	private String content;
	private int replyUserInfoId;
	private String replyUserName;
	private int userInfoId;
	private String userName;
	private String createTime;
	private String headImage;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getReplyUserInfoId() {
		return replyUserInfoId;
	}

	public void setReplyUserInfoId(int replyUserInfoId) {
		this.replyUserInfoId = replyUserInfoId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
