/*
 * Request body holding userId and employeeId, both fixed at construction and without getters.
 */
package com.talridex.entity;

/**
 * Employee delete request (merchant/merchant_deleteEmployee.do).
 */
public class WkSubmitDeleteEmployeeInfo {
	
	private int userId;
	
	private int employeeId;
	
	public WkSubmitDeleteEmployeeInfo(int userId, int employeeId) {
		super();
		this.userId = userId;
		this.employeeId = employeeId;
	}

}
