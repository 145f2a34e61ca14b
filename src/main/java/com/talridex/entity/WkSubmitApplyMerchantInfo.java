/*
 * Merchant application body with thirteen fields, all set through a single constructor and never
 * exposed by getters.
 */
package com.talridex.entity;

/**
 * Merchant application request (merchant/merchant_applyMerchant.do).
 */
public class WkSubmitApplyMerchantInfo {
	
	private int loginId;
	
	private String mobile;
	
	private String cardImage;
	
	private int category;
	
	private int merchantId;
	
	private String realName;
	
	private String cardId;
	
	private String merchantName;
	
	/**
	 * Times are stored as doubles exactly as passed; no range or ordering check happens here.
	 */
	private double serviceStartTime;
	
	private double serviceEndTime;
	
	private String areaCode;
	
	private String imgHead;
	
	private String imgList;
	
	/**
	 * Arguments map one to one onto fields in declaration order; adjacent Strings such as
	 * realName, cardId and merchantName, or the ints, can be swapped without a compile error.
	 */
	public WkSubmitApplyMerchantInfo(int loginId, String mobile, String cardImage,
			int category, int merchantId, String realName, String cardId,
			String merchantName, double serviceStartTime, double serviceEndTime,
			String areaCode, String imgHead, String imgList) {
		super();
		this.loginId = loginId;
		this.mobile = mobile;
		this.cardImage = cardImage;
		this.category = category;
		this.merchantId = merchantId;
		this.realName = realName;
		this.cardId = cardId;
		this.merchantName = merchantName;
		this.serviceStartTime = serviceStartTime;
		this.serviceEndTime = serviceEndTime;
		this.areaCode = areaCode;
		this.imgHead = imgHead;
		this.imgList = imgList;
	}

}
