/*
 * Process-wide holder: getInstance is synchronized, so even racing first calls create only one
 * instance, and the private constructor blocks any other.
 */
package com.talridex.entity;

/**
 * 当前定位信息(单例): 定位监听写入经纬度, 反地理编码写入城市、城市名与地区编号, 各界面读取
 */
public class MyLocation {

	private static MyLocation instance;

	/**
	 * Reads 0 until set, just as latitude and longitude read 0.0 before the first fix is written.
	 */
	private int areaId;
	private String city;
	/**
	 * city and cityName are separate Strings; setting one leaves the other unchanged.
	 */
	private String cityName;
	private double latitude;
	private double longitude;

	private MyLocation() {

	}

	public static synchronized MyLocation getInstance() {
		if (instance == null) {
			instance = new MyLocation();
		}
		return instance;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
