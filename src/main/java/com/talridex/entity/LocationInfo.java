package com.talridex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LocationInfo implements Serializable {

	private String address;
	private String city;
	private String district;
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
}
