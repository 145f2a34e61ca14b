/*
 * Request body pairing a userInfoId with a numeric cityId, both fixed at construction.
 */
package com.talridex.entity;

/**
 * City update request (user/user_updateCity.do).
 */
public class WkSubmitCityInfo {
	
	private int userInfoId;
	
	private int cityId;
	
	public WkSubmitCityInfo(int userInfoId, int cityId) {
		super();
		this.userInfoId = userInfoId;
		this.cityId = cityId;
	}

}
