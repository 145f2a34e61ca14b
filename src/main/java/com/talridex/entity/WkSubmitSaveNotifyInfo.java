/*
 * Carries a notice's text and images for one merchant, together with a user id.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Notice save request (merchant/merchant_saveNotify.do).
 */
public class WkSubmitSaveNotifyInfo {
	
	private int userId;
	
	private int merchantId;
	
	private String content;
	
	/**
	 * Stored by reference, so later changes to the caller's list appear here.
	 */
	private List<String> imgList;
	
	public WkSubmitSaveNotifyInfo(int userId, int merchantId, String content,
			List<String> imgList) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.content = content;
		this.imgList = imgList;
	}

}
