/*
 * Holds a user's position with longitude first, matching the constructor's lng, lat order. The
 * values are stored unchecked.
 */
package com.talridex.entity;

/**
 * Location update request (near/near_updateUserLocation.do).
 */
public class WkSubmitUpdateUserLocationInfo {
	
	private int userInfoId;
	
	private double lng;
	
	private double lat;
	
	public WkSubmitUpdateUserLocationInfo(int userInfoId, double lng, double lat) {
		super();
		this.userInfoId = userInfoId;
		this.lng = lng;
		this.lat = lat;
	}

}
