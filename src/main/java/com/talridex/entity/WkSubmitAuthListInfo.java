/*
 * Request body holding userId and deptId, set only in the constructor and read only through
 * reflection.
 */
package com.talridex.entity;

/**
 * Department authority list request (merchant/merchant_deptAuthList.do).
 */
public class WkSubmitAuthListInfo {
	
	private int userId;
	
	private int deptId;
	
	public WkSubmitAuthListInfo(int userId, int deptId) {
		super();
		this.userId = userId;
		this.deptId = deptId;
	}

}
