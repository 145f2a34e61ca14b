/*
 * Request body holding userId and deptId, set once in the constructor.
 */
package com.talridex.entity;

/**
 * Department delete request (merchant/merchant_deleteDept.do).
 */
public class WkSubmitDeleteDeptInfo {
	
	private int userId;
	
	private int deptId;
	
	public WkSubmitDeleteDeptInfo(int userId, int deptId) {
		super();
		this.userId = userId;
		this.deptId = deptId;
	}

}
