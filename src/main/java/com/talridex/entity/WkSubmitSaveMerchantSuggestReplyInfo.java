/*
 * Holds both userId and userInfoId for one reply to an opinion, along with the text and a user
 * type; the constructor takes userId, merchantSuggestId and userInfoId as three ints in a row, so
 * their order must be kept.
 */
package com.talridex.entity;

/**
 * Customer opinion reply request (merchant/merchant_saveMerchantSuggesReply.do).
 */
public class WkSubmitSaveMerchantSuggestReplyInfo {
	
	private int userId;
	
	private int merchantSuggestId;
	
	private int userInfoId;
	
	private String content;
	
	private int userType;
	
	public WkSubmitSaveMerchantSuggestReplyInfo(int userId, int merchantSuggestId,
			int userInfoId, String content, int userType) {
		super();
		this.userId = userId;
		this.merchantSuggestId = merchantSuggestId;
		this.userInfoId = userInfoId;
		this.content = content;
		this.userType = userType;
	}

}
