/*
 * Carries one opinion for a merchant: the author's user-info id, text and image list.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Customer opinion save request (merchant/merchant_saveMerchantSuggest.do).
 */
public class WkSubmitSaveMerchantSuggestInfo {
	
	private int merchantId;
	
	private int userInfoId;
	
	private String content;
	
	/**
	 * The list is kept by reference, not copied, so changes made to it after construction show in
	 * this request.
	 */
	private List<String> imgList;
	
	public WkSubmitSaveMerchantSuggestInfo(int merchantId, int userInfoId,
			String content, List<String> imgList) {
		super();
		this.merchantId = merchantId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.imgList = imgList;
	}

}
