/*
 * Holds a user id and a merchant id with a list of images; the list is kept by reference, not
 * copied.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Merchant photo save request (merchant/merchant_savePhoto.do).
 */
public class WkSubmitSavePhotoInfo {
	
	private int userId;
	
	private int merchantId;
	
	private List<String> imgList;
	
	public WkSubmitSavePhotoInfo(int userId, int merchantId, List<String> imgList) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.imgList = imgList;
	}

}
