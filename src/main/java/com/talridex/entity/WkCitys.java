/*
 * Describes one city by id, code, name, index letter and province id; all fields are read-only.
 */
package com.talridex.entity;

/**
 * 城市
 */
public class WkCitys {

	private String cityCode;
	private int cityId;
	private String cityName;
	private String letter;
	private int provinceId;

	public String getCityCode() {
		return cityCode;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getLetter() {
		return letter;
	}

	public int getProvinceId() {
		return provinceId;
	}
}
