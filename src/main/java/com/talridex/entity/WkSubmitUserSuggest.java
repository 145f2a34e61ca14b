/*
 * Holds one feedback submission: a user info id, the text, a device id and an image list. The list
 * is kept as the caller's own object, not a copy.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Feedback request (other/other_saveUserSuggest.do).
 */
public class WkSubmitUserSuggest {
	
	private int userInfoId;
	
	private String content;
	
	private String deviceId;
	
	private List<String> imgList;
	
	public WkSubmitUserSuggest(int userInfoId, String content, String deviceId,
			List<String> imgList) {
		super();
		this.userInfoId = userInfoId;
		this.content = content;
		this.deviceId = deviceId;
		this.imgList = imgList;
	}

}
