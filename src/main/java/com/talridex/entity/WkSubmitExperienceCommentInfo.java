/*
 * Comment request carrying text, an address and an image list; the list is stored as passed, so
 * later changes by the caller show through.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Experience comment request (experience/experience_saveComment.do, experience_newSaveComment.do).
 */
public class WkSubmitExperienceCommentInfo {
	
	private int experienceId;
	
	private int userInfoId;
	
	private String content;
	
	private String address;
	
	private List<String> imgList;
	
	public WkSubmitExperienceCommentInfo(int experienceId, int userInfoId,
			String content, String address, List<String> imgList) {
		super();
		this.experienceId = experienceId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.address = address;
		this.imgList = imgList;
	}

}
