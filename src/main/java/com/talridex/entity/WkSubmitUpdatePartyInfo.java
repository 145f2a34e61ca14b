/*
 * Holds one party edit, written only by the constructor. Text fields may be null and are stored
 * unchecked, and imgList and delImgList are the caller's list objects, not copies.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Party update request (merchant/merchant_updateParty.do).
 */
public class WkSubmitUpdatePartyInfo {
	
	private int userId;
	
	private int partyId;
	
	private String title;
	
	private String content;
	
	private String remark;
	
	private String merchantName;
	
	private String areaCode;
	
	private List<String> imgList;
	
	private List<String> delImgList;
	
	/**
	 * There are nine positional arguments, including five adjacent Strings (title, content,
	 * remark, merchantName, areaCode), so their order must match exactly.
	 */
	public WkSubmitUpdatePartyInfo(int userId, int partyId, String title,
			String content, String remark, String merchantName, String areaCode,
			List<String> imgList, List<String> delImgList) {
		super();
		this.userId = userId;
		this.partyId = partyId;
		this.title = title;
		this.content = content;
		this.remark = remark;
		this.merchantName = merchantName;
		this.areaCode = areaCode;
		this.imgList = imgList;
		this.delImgList = delImgList;
	}

}
