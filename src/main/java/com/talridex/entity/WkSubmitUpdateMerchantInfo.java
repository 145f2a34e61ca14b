/*
 * Holds one merchant profile edit, and only the constructor writes its fields.
 */
package com.talridex.entity;

/**
 * Merchant info update request.
 */
public class WkSubmitUpdateMerchantInfo {
	
	private int merchantId;
	
	private String logo;
	
	private String merchantName;
	
	private int cityId;
	
	private String address;
	
	private int status;
	
	/**
	 * lat is taken before lng here, the opposite order from WkSubmitUpdateMerchantAuthInfo and
	 * WkSubmitUpdateUserLocationInfo.
	 */
	private double lat;
	
	private double lng;
	
	/**
	 * The service times are free-form Strings, and no format is checked when they are stored.
	 */
	private String serviceStartTime;
	
	private String serviceEndTime;
	
	private String areaCode;
	
	public WkSubmitUpdateMerchantInfo(int merchantId, String logo,
			String merchantName, int cityId, String address, int status, double lat,
			double lng, String serviceStartTime, String serviceEndTime,
			String areaCode) {
		super();
		this.merchantId = merchantId;
		this.logo = logo;
		this.merchantName = merchantName;
		this.cityId = cityId;
		this.address = address;
		this.status = status;
		this.lat = lat;
		this.lng = lng;
		this.serviceStartTime = serviceStartTime;
		this.serviceEndTime = serviceEndTime;
		this.areaCode = areaCode;
	}

}
