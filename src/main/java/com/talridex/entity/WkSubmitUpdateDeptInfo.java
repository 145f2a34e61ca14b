/*
 * Holds a user id, the department id, a new parent id and a name; three ints lead the constructor,
 * so their order must be kept.
 */
package com.talridex.entity;

/**
 * Department update request (merchant/merchant_updateDept.do); parentId is the superior
 * department.
 */
public class WkSubmitUpdateDeptInfo {
	
	private int userId;
	
	private int deptId;
	
	private int parentId;
	
	private String deptName;
	
	public WkSubmitUpdateDeptInfo(int userId, int deptId, int parentId,
			String deptName) {
		super();
		this.userId = userId;
		this.deptId = deptId;
		this.parentId = parentId;
		this.deptName = deptName;
	}

}
