/*
 * Sets a department's authority ids for a user id; the id list is kept by reference, not copied.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Department authority update request (merchant/merchant_updateDeptAuth.do).
 */
public class WkSubmitUpdateDeptAuthInfo {
	
	private int userId;
	
	private int deptId;
	
	private List<Integer> authIds;
	
	public WkSubmitUpdateDeptAuthInfo(int userId, int deptId,
			List<Integer> authIds) {
		super();
		this.userId = userId;
		this.deptId = deptId;
		this.authIds = authIds;
	}

}
