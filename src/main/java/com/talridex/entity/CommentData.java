/*
 * Read-only, serializable record of one comment with its replies and image URLs. It has no setters
 * or constructor arguments, so its values can only arrive through deserialization.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class CommentData implements Serializable {

	/**
	 * The list fields have no initial value and can be null, so check them before iterating.
	 */
	private List<String> imageUrl;
	/**
	 * ExperienceListData keeps these records in its comment list, so this type must stay
	 * Serializable for that object to serialize.
	 */
	private List<ReplyData> list;
	private String address;
	private int commentId;
	private String content;
	private String createTime;
	private String headImage;
	private int userInfoId;
	private String userName;

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public List<ReplyData> getList() {
		return list;
	}

	public String getAddress() {
		return address;
	}

	public int getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getHeadImage() {
		return headImage;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public String getUserName() {
		return userName;
	}
}
