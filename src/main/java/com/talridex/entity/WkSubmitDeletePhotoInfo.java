/*
 * Request body with a userId and a list of photo ids, stored as passed without copying.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Merchant photo delete request (merchant/merchant_delPhoto.do).
 */
public class WkSubmitDeletePhotoInfo {
	
	private int userId;
	
	private List<Integer> photoIds;
	
	public WkSubmitDeletePhotoInfo(int userId, List<Integer> photoIds) {
		super();
		this.userId = userId;
		this.photoIds = photoIds;
	}

}
