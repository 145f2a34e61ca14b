/*
 * Gathers a merchant's full certification form: identity, bank, location and profile fields. Only
 * the constructor writes them, with no validation, so null strings pass through as given.
 */
package com.talridex.entity;

/**
 * Merchant certification update request (merchant/merchant_updateCertification.do).
 */
public class WkSubmitUpdateMerchantAuthInfo {
	
	private int userInfoId;
	
	private String logo;
	
	private String merchantName;
	
	/**
	 * productTypeId is a single id here, while the experience update request carries a list of
	 * them.
	 */
	private int productTypeId;
	
	private String lisenceId;
	
	private String lisenceImg;
	
	private int cityId;
	
	private String address;
	
	/**
	 * imageList is one String, not a List like the image fields of the other requests.
	 */
	private String imageList;
	
	private String bankName;
	
	private String bankAccount;
	
	private String areaCode;
	
	/**
	 * lng comes before lat, both here and in the constructor's parameters. This is the reverse of
	 * WkSubmitUpdateMerchantInfo, which takes lat first.
	 */
	private double lng;
	
	private double lat;
	
	private String legalPersonCode;
	
	private String legalPersonImg;
	
	private String introduction;
	
	private String merchantPhone;
	
	private String openHours;
	
	/**
	 * There are nineteen positional arguments, and the two doubles lng and lat sit next to each
	 * other, so swapping them compiles without any error.
	 */
	public WkSubmitUpdateMerchantAuthInfo(int userInfoId, String logo,
			String merchantName, int productTypeId, String lisenceId,
			String lisenceImg, int cityId, String address, String imageList,
			String bankName, String bankAccount, String areaCode, double lng,
			double lat, String legalPersonCode, String legalPersonImg,
			String introduction, String merchantPhone, String openHours) {
		super();
		this.userInfoId = userInfoId;
		this.logo = logo;
		this.merchantName = merchantName;
		this.productTypeId = productTypeId;
		this.lisenceId = lisenceId;
		this.lisenceImg = lisenceImg;
		this.cityId = cityId;
		this.address = address;
		this.imageList = imageList;
		this.bankName = bankName;
		this.bankAccount = bankAccount;
		this.areaCode = areaCode;
		this.lng = lng;
		this.lat = lat;
		this.legalPersonCode = legalPersonCode;
		this.legalPersonImg = legalPersonImg;
		this.introduction = introduction;
		this.merchantPhone = merchantPhone;
		this.openHours = openHours;
	}

}
