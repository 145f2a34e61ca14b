/*
 * Serializable place record of a name, an address, administrative parts and a coordinate pair.
 * Coordinates are double, so copying them into IMGroupInfo's float fields loses precision beyond
 * about six decimal places.
 */
package com.talridex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LocationInfo implements Serializable {

	private String address;
	private String city;
	private String district;
	/**
	 * latitude and longitude start at 0.0, so an instance whose setters were never called reports
	 * a point at 0, 0.
	 */
	private double latitude;
	private double longitude;
	private String name;
	private String province;

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	// Setters for MerchantMapActivity, which builds the picked place from a location fix.
	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}
}
