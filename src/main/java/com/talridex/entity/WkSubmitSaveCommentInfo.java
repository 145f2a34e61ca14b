/*
 * Carries a discussion id, the author's user-info id, text, address, image list and user type for
 * one comment.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Discussion comment request (topic/topic_saveComment.do).
 */
public class WkSubmitSaveCommentInfo {
	
	private int discussId;
	
	private int userInfoId;
	
	private String content;
	
	private String address;
	
	/**
	 * The caller's list is stored by reference, so changes made after construction show in this
	 * request.
	 */
	private List<String> imgList;
	
	private int userType;
	
	public WkSubmitSaveCommentInfo(int discussId, int userInfoId, String content,
			String address, List<String> imgList, int userType) {
		super();
		this.discussId = discussId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.address = address;
		this.imgList = imgList;
		this.userType = userType;
	}

}
