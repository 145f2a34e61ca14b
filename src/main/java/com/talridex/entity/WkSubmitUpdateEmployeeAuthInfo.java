/*
 * Holds one employee authority update, set only through the constructor. authIds keeps the
 * caller's list object itself, so later edits to that list show here.
 */
package com.talridex.entity;

import java.util.List;

/**
 * Employee authority update request (merchant/merchant_updateEmployeeAuth.do).
 */
public class WkSubmitUpdateEmployeeAuthInfo {
	
	private int userId;
	
	private int employeeUserId;
	
	private List<Integer> authIds;
	
	public WkSubmitUpdateEmployeeAuthInfo(int userId, int employeeUserId,
			List<Integer> authIds) {
		super();
		this.userId = userId;
		this.employeeUserId = employeeUserId;
		this.authIds = authIds;
	}

}
