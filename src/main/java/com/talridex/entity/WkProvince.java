/*
 * Describes a province by id and name, with isMunicipality kept as an int flag.
 */
package com.talridex.entity;

/**
 * 省份
 */
public class WkProvince {

	private int isMunicipality;
	private int provinceId;
	private String provinceName;

	public int getIsMunicipality() {
		return isMunicipality;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}
}
