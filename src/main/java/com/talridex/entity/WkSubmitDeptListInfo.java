/*
 * Paged department list request; five ints in a row (userId, merchantId, deptId, pageIndex,
 * pageSize) make the argument order easy to mix up.
 */
package com.talridex.entity;

/**
 * Department list request (merchant/merchant_deptList.do).
 */
public class WkSubmitDeptListInfo {
	
	private int userId;
	
	private int merchantId;
	
	private int deptId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitDeptListInfo(int userId, int merchantId, int deptId,
			int pageIndex, int pageSize) {
		super();
		this.userId = userId;
		this.merchantId = merchantId;
		this.deptId = deptId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
