/*
 * Describes a party to save: a user id, the user's merchant id, title, content, remark, merchant
 * name, area code and images.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Party save request (merchant/merchant_saveParty.do).
 */
public class WkSubmitSavePartyInfo {
	
	private int userId;
	
	private int userMerchantId;
	
	/**
	 * Five string arguments come in a row in the constructor, so a swap such as title with content
	 * compiles unnoticed.
	 */
	private String title;
	
	private String content;
	
	private String remark;
	
	private String merchantName;
	
	private String areaCode;
	
	/**
	 * The image list is kept by reference, not copied.
	 */
	private List<String> imgList;
	
	public WkSubmitSavePartyInfo(int userId, int userMerchantId, String title,
			String content, String remark, String merchantName, String areaCode,
			List<String> imgList) {
		super();
		this.userId = userId;
		this.userMerchantId = userMerchantId;
		this.title = title;
		this.content = content;
		this.remark = remark;
		this.merchantName = merchantName;
		this.areaCode = areaCode;
		this.imgList = imgList;
	}

}
