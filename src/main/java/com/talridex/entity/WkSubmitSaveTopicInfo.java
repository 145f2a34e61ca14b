/*
 * Carries a new topic's text, images, address, video image and video links, with a user id, the
 * publisher's user-info id and a user type.
 */
package com.talridex.entity;

import java.util.List;

/**
 * New topic request (topic/topic_save.do); userInfoId is the publisher.
 */
public class WkSubmitSaveTopicInfo {
	
	private int userId;
	
	private int userInfoId;
	
	private String content;
	
	/**
	 * Kept by reference, so later changes to the caller's list show here.
	 */
	private List<String> imgList;
	
	private String address;
	
	/**
	 * Both video strings are stored as given; nothing requires them to be set together.
	 */
	private String videoImageUrl;
	
	private String videoUrl;
	
	private int userType;
	
	public WkSubmitSaveTopicInfo(int userId, int userInfoId, String content,
			List<String> imgList, String address, String videoImageUrl,
			String videoUrl, int userType) {
		super();
		this.userId = userId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.imgList = imgList;
		this.address = address;
		this.videoImageUrl = videoImageUrl;
		this.videoUrl = videoUrl;
		this.userType = userType;
	}

}
