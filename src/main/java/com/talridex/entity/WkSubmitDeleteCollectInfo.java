/*
 * Request body identifying the collected item by type and typeId, plus the userInfoId, all fixed
 * at construction.
 */
package com.talridex.entity;

/**
 * Experience collect delete request (experience/experience_deleteCollect.do).
 */
public class WkSubmitDeleteCollectInfo {
	
	private int type;
	
	private int typeId;
	
	private int userInfoId;
	
	public WkSubmitDeleteCollectInfo(int type, int typeId, int userInfoId) {
		super();
		this.type = type;
		this.typeId = typeId;
		this.userInfoId = userInfoId;
	}

}
