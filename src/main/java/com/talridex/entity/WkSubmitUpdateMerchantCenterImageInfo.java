/*
 * Carries the merchant id together with both the previous and the new background image value, so
 * one request holds both. The constructor stores them as given.
 */
package com.talridex.entity;

/**
 * Merchant background update request (merchant/merchant_updateBackgroundImage.do).
 */
public class WkSubmitUpdateMerchantCenterImageInfo {
	
	private int merchantId;
	
	private String oldBackgroundImage;
	
	private String backgroundImage;
	
	public WkSubmitUpdateMerchantCenterImageInfo(int merchantId,
			String oldBackgroundImage, String backgroundImage) {
		super();
		this.merchantId = merchantId;
		this.oldBackgroundImage = oldBackgroundImage;
		this.backgroundImage = backgroundImage;
	}

}
