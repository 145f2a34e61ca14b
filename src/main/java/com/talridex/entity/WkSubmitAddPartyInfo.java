/*
 * Request body set once in the constructor with no getters; areaId is a String, not an int.
 */
package com.talridex.entity;

/**
 * Party add request (merchant/merchant_addParty.do).
 */
public class WkSubmitAddPartyInfo {
	
	private int userId;
	
	private int type;
	
	private String areaId;
	
	public WkSubmitAddPartyInfo(int userId, int type, String areaId) {
		super();
		this.userId = userId;
		this.type = type;
		this.areaId = areaId;
	}

}
