/*
 * Holds a type and a typeId together with the device id and user-info id; type is stored as a
 * plain int, with no check on its range.
 */
package com.talridex.entity;

/**
 * Praise request (experience/experience_operation.do); typeId is the id of the item of the given
 * type.
 */
public class WkSubmitPraiseInfo {
	
	private int type;
	
	private int typeId;
	
	private String deviceId;
	
	private int userInfoId;
	
	public WkSubmitPraiseInfo(int type, int typeId, String deviceId,
			int userInfoId) {
		super();
		this.type = type;
		this.typeId = typeId;
		this.deviceId = deviceId;
		this.userInfoId = userInfoId;
	}

}
