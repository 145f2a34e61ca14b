/*
 * Paged employee list request with the same five int fields, in the same order, as the department
 * list request.
 */
package com.talridex.entity;

/**
 * Employee list request (merchant/merchant_employeeList.do).
 */
public class WkSubmitEmployeeListInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int deptId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitEmployeeListInfo(int userId, int merchantId, int deptId,
			int pageIndex, int pageSize) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.deptId = deptId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
