/*
 * Holds one topic edit with its text, address, two image lists and video fields, all written only
 * by the constructor. The lists are kept by reference.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Topic update request (topic/topic_update.do).
 */
public class WkSubmitUpdateTopicInfo {
	
	private int userId;
	
	private int discussId;
	
	private int userInfoId;
	
	private String content;
	
	private String address;
	
	private List<String> delImgList;
	
	private List<String> imgList;
	
	private String videoUrl;
	
	private String videoImageUrl;
	
	private int videoChanged;
	
	/**
	 * userId, discussId and userInfoId are three adjacent ints, and delImgList and imgList are two
	 * adjacent lists of the same type, so a swap compiles without any error.
	 */
	public WkSubmitUpdateTopicInfo(int userId, int discussId, int userInfoId,
			String content, String address, List<String> delImgList,
			List<String> imgList, String videoUrl, String videoImageUrl,
			int videoChanged) {
		super();
		this.userId = userId;
		this.discussId = discussId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.address = address;
		this.delImgList = delImgList;
		this.imgList = imgList;
		this.videoUrl = videoUrl;
		this.videoImageUrl = videoImageUrl;
		this.videoChanged = videoChanged;
	}

}
